/*
 * After a humanoid model computes its animation pose, overwrites the arm rotations of players
 * holding one of two mod weapons so the arm is held out at a fixed angle. Each hand is checked on
 * its own, so holding both weapons changes both arms. Non-player entities return at once and keep
 * the pose the model computed.
 */
package com.gallevia.themassestravels.mixin.client;

import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
public abstract class HumanoidModelPoseMixin<T extends LivingEntity> {
    /**
     * Single angle written to both arms, so they end up at the same height.
     */
    private static final float ZOMBIE_ARM_ANGLE = -1.45F;

    /**
     * Shadowed model part posed by the first hand check in the injector.
     */
    @Shadow
    @Final
    public ModelPart f_102811_;

    /**
     * Shadowed model part posed by the second hand check.
     */
    @Shadow
    @Final
    public ModelPart f_102812_;

    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void theMassesTravels$raiseHeldWeaponArms(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo callbackInfo) {
        if (!(entity instanceof Player player)) {
            return;
        }

        if (isRaisedWeapon(player.m_21205_())) {
            this.f_102811_.f_104203_ = ZOMBIE_ARM_ANGLE;
            // The two arms get mirrored values: the second and third rotations have opposite signs
            // on each side, so the arms tilt symmetrically.
            this.f_102811_.f_104204_ = -0.12F;
            this.f_102811_.f_104205_ = 0.08F;
        }

        if (isRaisedWeapon(player.m_21206_())) {
            this.f_102812_.f_104203_ = ZOMBIE_ARM_ANGLE;
            this.f_102812_.f_104204_ = 0.12F;
            this.f_102812_.f_104205_ = -0.08F;
        }
    }

    /**
     * True only for the two listed mod items; any other stack leaves the arm exactly as the model
     * posed it.
     */
    private static boolean isRaisedWeapon(ItemStack stack) {
        return stack.m_150930_(ModItems.ANCESTOR_LAUNCHER.get())
                || stack.m_150930_(ModItems.MERCENARY_CROSSBOW.get());
    }
}
