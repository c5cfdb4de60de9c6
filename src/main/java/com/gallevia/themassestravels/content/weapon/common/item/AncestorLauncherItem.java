/*
 * Fires an AncestorLauncherProjectileEntity from the main hand on use. Each shot is gated by a
 * 120-tick item cooldown and, for players without the f_35937_ ability, by one SOUL_SPIRIT_MATTER
 * from the inventory. When f_46443_ is set, the use is only reported as handled. Otherwise the
 * call pays the cost, starts the cooldown, spawns the projectile and plays a sound. GeckoLib
 * supplies the animatable cache and a lazily created custom renderer, and no animation controllers
 * are registered.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.content.weapon.client.render.AncestorLauncherItemRenderer;
import com.gallevia.themassestravels.content.weapon.common.entity.AncestorLauncherProjectileEntity;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class AncestorLauncherItem extends Item implements GeoItem {
    /**
     * 120 ticks is six seconds at the standard 20 ticks per second; it is set once per successful
     * shot.
     */
    private static final int COOLDOWN_TICKS = 120;
    /**
     * GeckoLib cache built from this Item, so there is one cache for the shared Item instance
     * rather than one per stack.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public AncestorLauncherItem(Item.Properties properties) {
        super(properties);
        // Registers this Item with GeckoLib as a synced singleton animatable, alongside the cache
        // created above.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Off-hand use and use during the cooldown return the stack unchanged without firing, so
        // no material is taken in those cases.
        if (hand != InteractionHand.MAIN_HAND || player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // On the f_46443_ side, only m_5810_ runs before a sided success result; payment, cooldown
        // and the projectile are handled in the other branch.
        if (level.f_46443_) {
            player.m_5810_();
            return InteractionResultHolder.m_19092_(stack, true);
        }

        // Survival players pay one soul spirit matter per shot
        if (!player.m_150110_().f_35937_ && !consumeSoulMatter(player)) {
            // Returning before the cooldown is set means a player who lacks the material can try
            // again as soon as they restock.
            return InteractionResultHolder.m_19100_(stack);
        }

        // The cooldown is set only after payment succeeds, and before the projectile is spawned.
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        player.m_5810_();
        level.m_7967_(new AncestorLauncherProjectileEntity(level, player));
        // Plays the sound at the shooter's position with volume 1.0 and pitch 0.7.
        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_11798_,
                SoundSource.PLAYERS,
                1.0F,
                0.7F
        );

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * No use animation is shown; the shot happens within the single use call.
     */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    /**
     * Adds two fixed gray translation lines, the same for every stack.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.ancestor_launcher.description")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.ancestor_launcher.cost")
                .m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Left empty, so no animation controllers are added.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private AncestorLauncherItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built on the first request and the same instance is returned
                // afterwards.
                if (renderer == null) {
                    renderer = new AncestorLauncherItemRenderer();
                }
                return renderer;
            }
        });
    }

    /**
     * Scans inventory slots from 0 upward and removes one item from the first matching stack.
     * Returns false when no slot matches, leaving the inventory unchanged.
     */
    private static boolean consumeSoulMatter(Player player) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack ingredient = player.m_150109_().m_8020_(slot);
            if (ingredient.m_150930_(ModItems.SOUL_SPIRIT_MATTER.get())) {
                ingredient.m_41774_(1);
                return true;
            }
        }
        return false;
    }
}
