/*
 * Draws the entity as one of five item stacks, chosen by toolKind(), turned to face along the
 * entity's velocity and spun about a third axis by its age. m_7392_ derives yaw and pitch from the
 * velocity and applies an offset, three rotations and a scale. It then hands the stack to the item
 * renderer at a fixed light value and calls the base class.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaFinaleToolEntity;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class AmiyaFinaleToolRenderer extends EntityRenderer<AmiyaFinaleToolEntity> {

    private static final ResourceLocation WHITE = new ResourceLocation("minecraft", "textures/misc/white.png");

    public AmiyaFinaleToolRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(AmiyaFinaleToolEntity entity, float entityYaw, float partialTick, PoseStack stack, MultiBufferSource buffers, int packedLight) {
        Vec3 velocity = entity.m_20184_();
        // A near-zero velocity is replaced by (0, 0, 1), so the angle math below works from a
        // fixed direction instead of a degenerate one.
        if (velocity.m_82556_() < 1.0E-6) {
            velocity = new Vec3(0.0D, 0.0D, 1.0D);
        }
        // Length of the velocity in the plane of f_82479_ and f_82481_, used as the second
        // argument when computing pitch.
        double horizontal = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
        float yaw = (float) (Mth.m_14136_(velocity.f_82481_, velocity.f_82479_) * 57.2957763671875) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(velocity.f_82480_, horizontal) * 57.2957763671875);

        stack.m_85836_();
        stack.m_85837_(0.0D, 0.32D, 0.0D);
        stack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        stack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        // Spin grows by 24 per tick of f_19797_, and partialTick fills in between ticks: age 10 at
        // partialTick 0.5 gives 252.
        stack.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partialTick) * 24.0F));
        stack.m_85841_(1.35F, 1.35F, 1.35F);
        // rendered at full brightness
        Minecraft.m_91087_().m_91291_().m_269128_(
            tool(entity.toolKind()),
            ItemDisplayContext.NONE,
            15728880,
            OverlayTexture.f_118083_,
            stack,
            buffers,
            entity.m_9236_(),
            entity.m_19879_()
        );
        stack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, stack, buffers, packedLight);
    }

    /**
     * Kinds 1 to 4 give the axe, pickaxe, hoe and shovel; any other value, including 0 or a
     * negative, falls through to the sword. A new stack is built on each call, which happens once
     * per frame.
     */
    private static ItemStack tool(int kind) {
        return switch (kind) {
            case 1 -> new ItemStack(ModItems.FINALE_AXE.get());
            case 2 -> new ItemStack(ModItems.FINALE_PICKAXE.get());
            case 3 -> new ItemStack(ModItems.FINALE_HOE.get());
            case 4 -> new ItemStack(ModItems.FINALE_SHOVEL.get());
            default -> new ItemStack(ModItems.FINALE_SWORD.get());
        };
    }

    @Override
    public ResourceLocation m_5478_(AmiyaFinaleToolEntity entity) {
        return WHITE;
    }
}
