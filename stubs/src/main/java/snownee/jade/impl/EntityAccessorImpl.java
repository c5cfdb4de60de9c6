// Stand-in for snownee.jade.impl.EntityAccessorImpl: a looked-at entity with its server data
package snownee.jade.impl;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import snownee.jade.api.EntityAccessor;

public record EntityAccessorImpl(Level level, Player player, CompoundTag serverData, Entity entity) implements EntityAccessor {
    @Override
    public Level getLevel() {
        return level;
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public CompoundTag getServerData() {
        return serverData;
    }

    @Override
    public Entity getTarget() {
        return entity;
    }

    @Override
    public Entity getEntity() {
        return entity;
    }
}
