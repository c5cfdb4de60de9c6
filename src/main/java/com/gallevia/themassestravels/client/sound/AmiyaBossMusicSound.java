/*
 * A music sound that plays until stopPlayback clears its active flag. stopPlayback halts it at
 * once, and every later tick repeats the halt while the flag stays false.
 */
package com.gallevia.themassestravels.client.sound;

import com.gallevia.themassestravels.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public final class AmiyaBossMusicSound extends AbstractTickableSoundInstance {

    /**
     * Starts true and is set false only by stopPlayback; nothing sets it back.
     */
    private boolean active = true;

    public AmiyaBossMusicSound() {
        super(ModSounds.AMIYA_BOSS_THEME.get(), SoundSource.MUSIC, RandomSource.m_216327_());
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119582_ = true;
        this.f_119573_ = 1.0F;
        this.f_119574_ = 1.0F;
    }

    public void stopPlayback() {
        active = false;
        m_119609_();
    }

    @Override
    public void m_7788_() {
        if (!active) {
            m_119609_();
        }
    }
}
