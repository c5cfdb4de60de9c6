// Stand-in for net.minecraft.client.sounds.SoundManager: keeps the sounds playing, ticks tickable ones
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    /**
     * Playing only records the sound in this list and no audio is produced, unlike Minecraft,
     * where the sound engine plays it.
     */
    public void m_120367_(SoundInstance sound) { // play
        playing.add(sound);
    }

    public void m_120399_(SoundInstance sound) { // stop
        playing.remove(sound);
    }

    public boolean m_120403_(SoundInstance sound) { // isActive
        return playing.contains(sound);
    }

    public List<SoundInstance> playing() {
        return playing;
    }

    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) playing.remove(sound);
            } else if (!sound.m_7775_()) {
                playing.remove(sound);
            }
        }
    }
}
