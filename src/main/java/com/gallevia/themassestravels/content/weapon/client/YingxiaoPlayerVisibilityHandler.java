/*
 * Hides players on the client according to YingxiaoClientState. Before any living entity renders,
 * a player whose m_19879_ value is marked hidden has its render cancelled, and the state is
 * cleared on logout so marks do not carry into the next session.
 */
package com.gallevia.themassestravels.content.weapon.client;

import com.gallevia.themassestravels.content.weapon.client.state.YingxiaoClientState;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class YingxiaoPlayerVisibilityHandler {
    private YingxiaoPlayerVisibilityHandler() {
    }

    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (YingxiaoClientState.isPlayerBodyHidden(player.m_19879_())) {
            // Cancelling the Pre event skips this player's whole render for the current frame
            // only, so the check repeats every frame.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        YingxiaoClientState.clear();
    }
}
