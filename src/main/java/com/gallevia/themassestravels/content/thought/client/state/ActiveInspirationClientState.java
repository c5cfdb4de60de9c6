/*
 * Holds one client-side item stack, an expiry counted in the local player's f_19797_ ticks, and a
 * one-shot flag. apply stores a copy of the stack with count 1 and sets the expiry. current
 * returns that stack while ticks remain or once the flag is set, and an empty stack otherwise.
 */
package com.gallevia.themassestravels.content.thought.client.state;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public final class ActiveInspirationClientState {
    private static ItemStack activeStack = ItemStack.f_41583_;
    private static int expiresAtTick;
    private static boolean usedOneShot;

    private ActiveInspirationClientState() {
    }

    public static void apply(ItemStack stack, int durationTicks, boolean isUsedOneShot) {
        activeStack = stack.m_41777_();
        activeStack.m_41764_(1);
        usedOneShot = isUsedOneShot;
        Minecraft minecraft = Minecraft.m_91087_();
        // With no local player the expiry is 0; otherwise, for example, tick 100 with 40 ticks
        // gives 140, and a negative duration counts as 0.
        expiresAtTick = minecraft.f_91074_ == null
                ? 0
                : minecraft.f_91074_.f_19797_ + Math.max(0, durationTicks);
    }

    public static ItemStack current() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!usedOneShot && remainingTicks() <= 0) {
            return ItemStack.f_41583_;
        }
        return activeStack;
    }

    public static boolean isOneShotUsed() {
        // An empty stored stack makes this false even when the flag is set.
        return usedOneShot && !activeStack.m_41619_();
    }

    public static int remainingTicks() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91074_ == null ? 0 : Math.max(0, expiresAtTick - minecraft.f_91074_.f_19797_);
    }
}
