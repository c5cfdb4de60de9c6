// Stand-in for net.minecraft.client.resources.sounds.AbstractSoundInstance: sound settings kept in fields
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation f_119570_; // location
    protected final SoundSource f_119571_; // source
    protected final RandomSource f_235071_; // random
    protected float f_119573_ = 1F; // volume
    protected float f_119574_ = 1F; // pitch
    protected double f_119575_; // x
    protected double f_119576_; // y
    protected double f_119577_; // z
    protected boolean f_119578_; // looping
    protected int f_119579_; // delay
    protected boolean f_119582_; // relative

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.f_119570_ = sound.getLocation();
        this.f_119571_ = source;
        this.f_235071_ = random;
    }

    @Override
    public ResourceLocation m_7904_() { // getLocation
        return f_119570_;
    }

    @Override
    public SoundSource m_8070_() { // getSource
        return f_119571_;
    }

    @Override
    public boolean m_7775_() { // isLooping
        return f_119578_;
    }

    @Override
    public float m_7769_() { // getVolume
        // Unlike Minecraft, not multiplied by a sample of the resolved sound's volume.
        return f_119573_;
    }

    @Override
    public float m_7783_() { // getPitch
        // Likewise not multiplied by the sound's sampled pitch.
        return f_119574_;
    }
}
