// Stand-in for snownee.jade.api.Accessor: what the player is looking at
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface Accessor<T> {
    Level getLevel();

    Player getPlayer();

    CompoundTag getServerData();

    T getTarget();
}
