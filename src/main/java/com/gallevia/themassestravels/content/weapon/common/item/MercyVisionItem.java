/*
 * Activates a skill through MercyVisionService.activateSkill from two entry points: the method
 * that takes a level, player and hand, and the one that also receives a target entity. Both run
 * the same checks in the same order. Only the main hand and a player whose m_5833_ is false go on,
 * and an active cooldown on this item fails. The client returns a success result at once, and the
 * server succeeds only when the player is a ServerPlayer and activateSkill returns true. Rendering
 * uses a lazily built geckolib renderer and registers no animation controllers.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.client.render.item.MercyVisionItemRenderer;
import com.gallevia.themassestravels.content.weapon.common.service.MercyVisionService;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class MercyVisionItem extends Item implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public MercyVisionItem(Properties properties) {
        super(properties);
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Off-hand use and a player with m_5833_ set return before the cooldown check, with a
        // result other than the failure one.
        if (hand != InteractionHand.MAIN_HAND || player.m_5833_()) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // The cooldown is checked on both sides, so the client shows a failure instead of
        // predicting success while the item cools down.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // The client cannot see whether activateSkill succeeds, so it reports success and leaves
        // the real decision to the server.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19092_(stack, true);
        }

        // A server-side Player that is not a ServerPlayer gets the failure result without the
        // service being called.
        return player instanceof ServerPlayer serverPlayer && MercyVisionService.activateSkill(serverPlayer)
                ? InteractionResultHolder.m_19090_(stack)
                : InteractionResultHolder.m_19100_(stack);
    }

    /**
     * target is never read, so hitting an entity activates the same skill as using the item in the
     * air.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND || player.m_5833_()) {
            return InteractionResult.PASS;
        }

        if (player.m_36335_().m_41519_(this)) {
            return InteractionResult.FAIL;
        }

        if (player.m_9236_().f_46443_) {
            return InteractionResult.m_19078_(true);
        }

        return player instanceof ServerPlayer serverPlayer && MercyVisionService.activateSkill(serverPlayer)
                ? InteractionResult.SUCCESS
                : InteractionResult.FAIL;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.mercy_vision.effect")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.mercy_vision.skill")
                .m_130940_(ChatFormatting.DARK_PURPLE));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private MercyVisionItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new MercyVisionItemRenderer();
                }
                return renderer;
            }
        });
    }
}
