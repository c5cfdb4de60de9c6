// Stand-in for torchesbecomesunlight's EntitySingletonSavedData: a level's singleton records (kept while the server runs)
package com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.data;

import com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.EntitySingletonManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class EntitySingletonSavedData extends SavedData {
    private final EntitySingletonManager manager = new EntitySingletonManager();

    public static EntitySingletonSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(tag -> new EntitySingletonSavedData(), EntitySingletonSavedData::new, "torchesbecomesunlight_entity_singleton");
    }

    public EntitySingletonManager getManager() {
        return manager;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        return tag;
    }
}
