// Stand-in for net.minecraft.client.resources.sounds.SoundInstance: a sound to be played
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    ResourceLocation m_7904_(); // getLocation

    SoundSource m_8070_(); // getSource

    boolean m_7775_(); // isLooping

    float m_7769_(); // getVolume

    float m_7783_(); // getPitch
}
