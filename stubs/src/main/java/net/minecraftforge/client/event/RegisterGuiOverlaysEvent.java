// Stand-in for net.minecraftforge.client.event.RegisterGuiOverlaysEvent: collects HUD overlays in order
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();

    public RegisterGuiOverlaysEvent() {
        for (VanillaGuiOverlay v : VanillaGuiOverlay.values()) overlays.add(v.type());
        GuiOverlayManager.setOverlays(overlays);
    }

    public List<NamedGuiOverlay> getOverlays() {
        return overlays;
    }

    private ResourceLocation key(String id) {
        ResourceLocation key = new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id);
        for (NamedGuiOverlay o : overlays) {
            if (o.id().equals(key)) throw new IllegalStateException("Overlay already registered: " + key);
        }
        return key;
    }

    private int indexOf(ResourceLocation other) {
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i).id().equals(other)) return i;
        }
        throw new IllegalArgumentException("No overlay registered as " + other);
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.add(new NamedGuiOverlay(key(id), overlay));
    }

    public void registerBelowAll(String id, IGuiOverlay overlay) {
        overlays.add(0, new NamedGuiOverlay(key(id), overlay));
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        ResourceLocation key = key(id);
        overlays.add(indexOf(other) + 1, new NamedGuiOverlay(key, overlay));
    }

    public void registerBelow(ResourceLocation other, String id, IGuiOverlay overlay) {
        ResourceLocation key = key(id);
        overlays.add(indexOf(other), new NamedGuiOverlay(key, overlay));
    }
}
