/*
 * Hooks the end of FTB Quests item task submission and hands the task, its team data and the
 * player to FtbQuestsThoughtCompat so thought items can be consumed as well. The team data is
 * taken as a plain Object through @Coerce, so this class needs no compile-time reference to the
 * FTB Quests type.
 */
package com.gallevia.themassestravels.mixin.compat.ftbquests;

import com.gallevia.themassestravels.compat.ftbquests.FtbQuestsThoughtCompat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dev.ftb.mods.ftbquests.quest.task.ItemTask", remap = false)
public abstract class FtbQuestsItemTaskMixin {
    @Inject(method = "submitTask", at = @At("TAIL"), remap = false)
    private void themassestravels$consumeThoughtBackpackItems(@Coerce Object teamData, ServerPlayer player, ItemStack craftedItem, CallbackInfo ci) {
        // Passes this, which at runtime is the ItemTask instance the hook was applied to.
        FtbQuestsThoughtCompat.consumeItemTaskThoughts(this, teamData, player, craftedItem);
    }
}
