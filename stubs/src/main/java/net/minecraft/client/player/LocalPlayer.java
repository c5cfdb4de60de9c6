// Stand-in for net.minecraft.client.player.LocalPlayer: the player this client controls
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public Input f_108618_ = new Input(); // input

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    public void m_6915_() { // closeContainer: tells the server, then closes the menu and screen here
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91072_ != null) minecraft.f_91072_.closeContainer(f_36096_.f_38840_);
        f_36096_ = f_36095_;
        minecraft.m_91152_(null);
    }
}
