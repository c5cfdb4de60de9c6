// Stand-in for net.minecraft.network.syncher.EntityDataAccessor: id and serializer of one synched field
package net.minecraft.network.syncher;

/**
 * Identity equality; Minecraft's compares ids.
 */
public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int m_135015_() { return id; } // getId
    public EntityDataSerializer<T> m_135016_() { return serializer; } // getSerializer
    @Override public String toString() { return "<entity data: " + id + ">"; }
}
