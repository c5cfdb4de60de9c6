// Stand-in for net.minecraft.client.player.AbstractClientPlayer: a player as the client sees it
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    public final ClientLevel f_108545_; // clientLevel

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0F, profile);
        this.f_108545_ = level;
    }
}
