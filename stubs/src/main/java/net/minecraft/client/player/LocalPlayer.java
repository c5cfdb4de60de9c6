// Stand-in for net.minecraft.client.player.LocalPlayer: the player this client controls
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public Input f_108618_ = new Input(); // input

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }
}
