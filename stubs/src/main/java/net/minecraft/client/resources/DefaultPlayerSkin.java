// Stand-in for net.minecraft.client.resources.DefaultPlayerSkin: the Steve or Alex skin for a player id
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/player/wide/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("textures/entity/player/slim/alex.png");

    public static ResourceLocation m_118627_(UUID id) { // getDefaultSkin
        return (id.hashCode() & 1) == 1 ? ALEX : STEVE;
    }
}
