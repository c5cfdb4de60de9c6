// Stand-in for net.minecraft.client.multiplayer.PlayerInfo: a tab-list entry for one player
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;
    private ResourceLocation skin;

    public PlayerInfo(GameProfile profile, boolean enforcesSecureChat) {
        this.profile = profile;
    }

    public GameProfile m_105312_() { // getProfile
        return profile;
    }

    public void setSkinLocation(ResourceLocation skin) {
        this.skin = skin;
    }

    public ResourceLocation m_105337_() { // getSkinLocation
        // The skin comes only from setSkinLocation; Minecraft loads it from the profile's
        // textures.
        return skin != null ? skin : DefaultPlayerSkin.m_118627_(profile.getId());
    }
}
