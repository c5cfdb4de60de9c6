/*
 * Extends the FTB Quests server-side inventory summary so items held in a player's thought
 * backpack count toward its quest checks. Once buildInventorySummary finishes, each non-empty
 * backpack slot is appended to the same two static collections the listener filled from the
 * player's inventory. @Pseudo with a string target lets the mixin load without error when FTB
 * Quests is absent.
 */
package com.gallevia.themassestravels.mixin.compat.ftbquests;

import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dev.ftb.mods.ftbquests.util.FTBQuestsInventoryListener", remap = false)
public abstract class FtbQuestsInventoryListenerMixin {
    /**
     * Static index of stacks grouped by item, already filled when this injector runs.
     */
    @Shadow
    @Final
    private static Map<Item, List<ItemStack>> inventorySummaryCache;

    /**
     * Flat static list of every non-empty stack in the summary.
     */
    @Shadow
    @Final
    private static List<ItemStack> nonEmptyStacks;

    @Inject(method = "buildInventorySummary", at = @At("TAIL"), remap = false)
    private static void themassestravels$appendThoughtBackpack(ServerPlayer player, CallbackInfo ci) {
        SimpleContainer thoughtBackpack = ThoughtBackpackService.getContainer(player);
        for (int slot = 0; slot < thoughtBackpack.m_6643_(); slot++) {
            ItemStack stack = thoughtBackpack.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            // The backpack's own stack objects are added, not copies; the same item in several
            // slots gives several entries in that item's list.
            inventorySummaryCache.computeIfAbsent(stack.m_41720_(), ignored -> new ArrayList<>()).add(stack);
            nonEmptyStacks.add(stack);
        }
    }
}
