/*
 * On the client, while the entity in the movement update has the FROZEN effect, sets the listed
 * movement flags to false and both impulse values to zero, so key presses produce no movement.
 */
package com.gallevia.themassestravels.content.originium.client.event;

import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.client.player.Input;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class OriginiumFrozenInputHandler {
    private OriginiumFrozenInputHandler() {
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!event.getEntity().m_21023_(ModMobEffects.FROZEN.get())) {
            return;
        }

        // The event's Input is changed in place on each update instead of the event being
        // cancelled, so the reset repeats for as long as the effect lasts.
        Input input = event.getInput();
        input.f_108568_ = false;
        input.f_108569_ = false;
        input.f_108570_ = false;
        input.f_108571_ = false;
        input.f_108567_ = 0.0F;
        input.f_108566_ = 0.0F;
        input.f_108572_ = false;
    }
}
