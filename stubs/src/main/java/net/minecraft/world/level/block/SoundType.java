// Stand-in for net.minecraft.world.level.block.SoundType: a block's sound set (sounds are not played)
package net.minecraft.world.level.block;

/**
 * Holds only volume and pitch, with no sound events, unlike Minecraft's SoundType.
 */
public class SoundType {
    public static final SoundType f_56716_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56744_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56749_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_154654_ = new SoundType(1.0F, 1.0F);
    private final float volume;
    private final float pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }
}
