// Stand-in for net.minecraft.world.DifficultyInstance: difficulty at a place and time
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) {
        this.base = base;
    }

    public Difficulty getDifficulty() {
        return base;
    }

    /**
     * Only the difficulty id here; the game also weighs world time, chunk age and moon phase.
     */
    public float getEffectiveDifficulty() {
        return base.m_19028_();
    }
}
