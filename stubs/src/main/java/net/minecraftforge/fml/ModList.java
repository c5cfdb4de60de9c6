// Stand-in for net.minecraftforge.fml.ModList: ids of the loaded mods
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> mods = new LinkedHashSet<>(Set.of("minecraft", "forge"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    public void addMod(String modId) {
        mods.add(modId);
    }

    /**
     * Holds mod id strings, where Forge's ModList.getMods returns mod info objects.
     */
    public Set<String> getMods() {
        return mods;
    }
}
