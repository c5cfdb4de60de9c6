// Stand-in for net.minecraft.world.level.storage.DimensionDataStorage: SavedData kept by name, read from and saved to the level's data folder
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) { // computeIfAbsent
        return (T) cache.computeIfAbsent(name, n -> {
            File file = m_78156_(n);
            if (file == null || !file.exists()) return factory.get();
            // A failed read throws here; the game logs it and falls back to the factory, and
            // upgrades the tag by its data version before loading.
            try {
                return loader.apply(NbtIo.readCompressed(file).m_128469_("data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private File m_78156_(String name) { // getDataFile
        return dataFolder == null ? null : new File(dataFolder, name + ".dat");
    }

    public void m_78151_() { // save
        cache.forEach((name, data) -> {
            if (dataFolder != null) data.m_77757_(m_78156_(name));
        });
    }
}
