/*
 * Defines a GeckoLib-animated sword that never loses durability and whose two interaction methods,
 * m_7203_ and m_6880_, both start a skill through YingxiaoService.beginSkill. Both run the same
 * gate in the same order. Only the main hand counts, and a true m_36335_ check on this item ends
 * the call early. When the level's f_46443_ flag is set, the call returns before touching the
 * service, so beginSkill only runs where that flag is clear. Its boolean picks success or failure.
 * Rendering goes through a lazily built YingxiaoItemRenderer supplied by initializeClient.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.client.render.item.YingxiaoItemRenderer;
import com.gallevia.themassestravels.content.weapon.common.service.YingxiaoService;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class YingxiaoItem extends SwordItem implements GeoItem {
    /**
     * Per-item GeckoLib cache handed out by getAnimatableInstanceCache. It is built from this item
     * instance, so every stack of the item shares it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public YingxiaoItem(Item.Properties properties) {
        // Netherite tier, with 17 added to attack damage and -2.4 to attack speed, as the
        // SwordItem constructor takes them.
        super(Tiers.NETHERITE, 17, -2.4F, properties);
        // Registers this single shared item instance with GeckoLib as a synced singleton
        // animatable.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The off hand returns at once, so only a main-hand use can reach the skill.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        }
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // With f_46443_ set the method returns here, so beginSkill is reached only when the flag
        // is clear.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19092_(stack, true);
        }
        return YingxiaoService.beginSkill(player, stack)
                ? InteractionResultHolder.m_19090_(stack)
                : InteractionResultHolder.m_19100_(stack);
    }

    /**
     * Same gate as m_7203_, except that the interacted entity is passed to beginSkill as a third
     * argument.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResult.FAIL;
        }
        // This method has no Level parameter, so the flag is read through the player via
        // levelIsClient.
        if (levelIsClient(player)) {
            return InteractionResult.m_19078_(true);
        }
        return YingxiaoService.beginSkill(player, stack, target)
                ? InteractionResult.SUCCESS
                : InteractionResult.FAIL;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        // Stacks of this item never take durability damage.
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Two translated lines are appended whatever the level or flag: the effect text in GRAY
        // and the skill text in DARK_PURPLE.
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.yingxiao.effect").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.yingxiao.skill").m_130940_(ChatFormatting.DARK_PURPLE));
    }

    /**
     * No animation controllers are registered here.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private YingxiaoItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on the first request and reused by this extension object
                // afterwards.
                if (renderer == null) {
                    renderer = new YingxiaoItemRenderer();
                }
                return renderer;
            }
        });
    }

    private static boolean levelIsClient(Player player) {
        return player.m_9236_().f_46443_;
    }
}
