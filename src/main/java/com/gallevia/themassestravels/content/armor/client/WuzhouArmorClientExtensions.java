/*
 * Supplies a client item extension that replaces the vanilla humanoid armor model with a
 * WuzhouArmorRenderer. The renderer is built lazily on the first model request, and the passed-in
 * model is returned whenever construction or per-call preparation throws.
 */
package com.gallevia.themassestravels.content.armor.client;

import com.gallevia.themassestravels.content.armor.client.render.WuzhouArmorRenderer;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class WuzhouArmorClientExtensions {
    private WuzhouArmorClientExtensions() {
    }

    public static void register(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Built once per extension instance and then reused for every entity, stack and slot.
            private WuzhouArmorRenderer renderer;
            // Set after a failed construction, so later calls return the original model instead of
            // retrying the constructor on every request.
            private boolean rendererFailed;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> originalModel) {
                if (this.renderer == null && !this.rendererFailed) {
                    try {
                        this.renderer = new WuzhouArmorRenderer();
                    } catch (Throwable throwable) {
                        this.rendererFailed = true;
                    }
                }
                if (this.renderer == null) {
                    return originalModel;
                }
                try {
                    // Binds this call's entity, stack, slot and base model to the shared renderer.
                    // A throw here falls back to the vanilla model for this call only and sets no
                    // flag, so the next call tries again.
                    this.renderer.prepForRender(livingEntity, stack, slot, originalModel);
                } catch (Throwable throwable) {
                    return originalModel;
                }
                return this.renderer;
            }
        });
    }
}
