package com.gallevia.themassestravels.era;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;

/** Helpers for the era tests: runs commands and collects what the client draws. */
final class EraTestSupport {
    private EraTestSupport() {
    }

    /** Runs the command as the player and returns the messages it sent back. */
    static List<String> run(IntegratedServer server, ServerPlayer player, String command) {
        int before = player.receivedMessages().size();
        server.runCommand(player, command);
        List<Component> messages = player.receivedMessages();
        return messages.subList(before, messages.size()).stream().map(Component::getString).toList();
    }

    static void tick(IntegratedServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /** Records the textures blitted onto it. */
    static final class RecordingGraphics extends GuiGraphics {
        final List<ResourceLocation> textures = new ArrayList<>();

        @Override
        public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                int uWidth, int vHeight, int textureWidth, int textureHeight) {
            textures.add(texture);
        }
    }

    /** Renders the HUD overlays as Forge's gui does and returns the textures they drew. */
    static List<ResourceLocation> hudTextures() {
        Minecraft minecraft = Minecraft.m_91087_();
        RecordingGraphics graphics = new RecordingGraphics();
        ForgeGui gui = new ForgeGui(minecraft);
        for (NamedGuiOverlay overlay : GuiOverlayManager.getOverlays()) {
            overlay.overlay().render(gui, graphics, 0.0F, minecraft.m_91268_().m_85445_(), minecraft.m_91268_().m_85446_());
        }
        return graphics.textures;
    }
}
