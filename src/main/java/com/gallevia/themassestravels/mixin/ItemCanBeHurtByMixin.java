/*
 * Forces Item.canBeHurtBy to return false for items that pass the m_41475_ check and carry the
 * ENVIRONMENT_PROOF tag.
 */
package com.gallevia.themassestravels.mixin;

import com.gallevia.themassestravels.common.constant.ModItemTags;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// 防火且带有环境防护标签的物品不会受到任何来源的伤害
@Mixin(Item.class)
public abstract class ItemCanBeHurtByMixin {
    @Inject(method = "canBeHurtBy", at = @At("HEAD"), cancellable = true)
    private void themassestravels$protectFireproofEquipment(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // The mixin merges into Item, so this cast reaches the real item whose flag and tags are
        // checked.
        Item item = (Item) (Object) this;
        // A value is set only on a match, so any item failing either test keeps vanilla's answer
        // for every damage source.
        if (item.m_41475_() && item.m_204114_().m_203656_(ModItemTags.ENVIRONMENT_PROOF)) {
            cir.setReturnValue(false);
        }
    }
}
