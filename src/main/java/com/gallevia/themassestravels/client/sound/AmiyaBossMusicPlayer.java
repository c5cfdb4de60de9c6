/*
 * Keeps at most one boss music instance alive on the client. setPlaying(true) starts one only when
 * f_91074_ is set and none is held, and setPlaying(false) stops the held one and forgets it.
 */
package com.gallevia.themassestravels.client.sound;

import net.minecraft.client.Minecraft;

public final class AmiyaBossMusicPlayer {

    /**
     * Null means nothing is held, which lets a later setPlaying(true) start a new sound.
     */
    private static AmiyaBossMusicSound activeSound;

    private AmiyaBossMusicPlayer() {
    }

    public static void setPlaying(boolean playing) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!playing) {
            if (activeSound != null) {
                activeSound.stopPlayback();
                activeSound = null;
            }
            return;
        }

        if (minecraft.f_91074_ == null || activeSound != null) {
            return;
        }

        activeSound = new AmiyaBossMusicSound();
        minecraft.m_91106_().m_120367_(activeSound);
    }
}
