// Stand-in for net.minecraft.network.syncher.SynchedEntityData: an entity's synched values by accessor
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new LinkedHashMap<>();
    private final Map<Integer, EntityDataAccessor<?>> accessors = new HashMap<>();
    private final Set<Integer> dirty = new LinkedHashSet<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) { // defineId
        int id = NEXT_ID.containsKey(owner) ? NEXT_ID.get(owner) : firstIdFor(owner.getSuperclass());
        // No limit is checked on the id, while Minecraft throws IllegalArgumentException for an id
        // above 254.
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int firstIdFor(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            Integer next = NEXT_ID.get(c);
            if (next != null) return next;
        }
        return 0;
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) { // define
        int id = accessor.m_135015_();
        if (values.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + " in " + entity.getClass().getName());
        values.put(id, value);
        accessors.put(id, accessor);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) { // get
        int id = accessor.m_135015_();
        if (!values.containsKey(id)) throw new IllegalStateException("Undefined " + accessor + " in " + entity.getClass().getName());
        return (T) values.get(id);
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) { // set
        if (!Objects.equals(m_135370_(accessor), value)) {
            values.put(accessor.m_135015_(), value);
            dirty.add(accessor.m_135015_());
            entity.m_7350_(accessor);
        }
    }

    /** The values set since the last call (all of them when {@code all}), as the server sends them to clients. */
    public List<DataValue> m_135378_(boolean all) { // packDirty (packAll when all)
        // Returns an empty list when nothing is dirty, where Minecraft's packDirty returns null.
        List<DataValue> out = new ArrayList<>();
        for (int id : all ? values.keySet() : dirty) out.add(new DataValue(id, values.get(id)));
        dirty.clear();
        return out;
    }

    /** The client's side: takes each value received and tells the entity, even when it equals the old one. */
    public void m_135356_(List<DataValue> received) { // assignValues
        for (DataValue value : received) {
            // Ids not defined on this entity are skipped and the serializer is not compared, while
            // Minecraft throws IllegalStateException when the received value's type does not
            // match.
            if (!accessors.containsKey(value.id())) continue;
            values.put(value.id(), value.value());
            entity.m_7350_(accessors.get(value.id()));
        }
    }

    public record DataValue(int id, Object value) {
    }
}
