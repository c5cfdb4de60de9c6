// Stand-in for torchesbecomesunlight's singleton manager: one record per boss type
package com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton;

import com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.custom.EntitySingletonRecord;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class EntitySingletonManager {
    private final Map<EntityType<?>, EntitySingletonRecord> records = new HashMap<>();

    public EntitySingletonRecord get(EntityType<?> type) {
        return records.computeIfAbsent(type, key -> new EntitySingletonRecord());
    }
}
