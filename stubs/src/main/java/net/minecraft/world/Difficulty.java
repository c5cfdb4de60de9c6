// Stand-in for net.minecraft.world.Difficulty: peaceful to hard
package net.minecraft.world;

import java.util.Locale;

public enum Difficulty {
    PEACEFUL(0), EASY(1), NORMAL(2), HARD(3);

    private final int id;

    Difficulty(int id) {
        this.id = id;
    }

    public int m_19028_() { // getId
        return id;
    }

    public String getKey() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static Difficulty byId(int id) {
        return values()[Math.floorMod(id, 4)];
    }
}
