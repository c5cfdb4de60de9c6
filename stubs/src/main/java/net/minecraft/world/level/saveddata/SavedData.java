// Stand-in for net.minecraft.world.level.saveddata.SavedData: per-level data saved as NBT
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag); // save

    public void m_77762_() { // setDirty
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void m_77757_(File file) { // save: a dirty one is written as {data, DataVersion}
        if (!dirty) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("data", m_7176_(new CompoundTag()));
        tag.m_128405_("DataVersion", 3465);
        // Write failures throw here; the game's save logs the error instead and still clears the
        // dirty flag.
        try {
            file.getParentFile().mkdirs();
            NbtIo.writeCompressed(tag, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        setDirty(false);
    }
}
