// Stand-in for torchesbecomesunlight's EntitySingletonRecord: the one boss of a type, its status and story
package com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.custom;

import com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.EntitySingletonStatus;
import com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.EntityStoryLineManager;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

public class EntitySingletonRecord {
    private UUID identity;
    private EntitySingletonStatus status = EntitySingletonStatus.NONE;
    private Set<UUID> entityUuids = new HashSet<>();
    private final EntityStoryLineManager storyLine = new EntityStoryLineManager();

    /** The boss that joined becomes the record's identity, alive, and its story moves on to it. */
    public void track(Entity entity) {
        identity = entity.m_20148_();
        status = EntitySingletonStatus.ALIVE;
        entityUuids.add(identity);
        storyLine.setCurrentId(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).m_135815_());
    }

    public void clearIdentity() {
        identity = null;
    }

    public UUID getIdentity() {
        return identity;
    }

    public EntitySingletonStatus getStatus() {
        return status;
    }

    public void setStatus(EntitySingletonStatus status) {
        this.status = status;
    }

    public Set<UUID> getEntityUuids() {
        return entityUuids;
    }

    public void setEntityUuids(Set<UUID> entityUuids) {
        this.entityUuids = entityUuids;
    }

    public EntityStoryLineManager getEntityStoryLineManager() {
        return storyLine;
    }
}
