// Stand-in for net.minecraftforge.client.gui.overlay.GuiOverlayManager: overlays in render order
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

public final class GuiOverlayManager {
    private static List<NamedGuiOverlay> overlays = new ArrayList<>();

    public static List<NamedGuiOverlay> getOverlays() {
        return overlays;
    }

    public static void setOverlays(List<NamedGuiOverlay> ordered) {
        overlays = ordered;
    }
}
