/*
 * Fires one projectile per use, taking ammunition from the player, and makes all world changes
 * only when the level's f_46443_ flag is false. The method that takes a level, player and hand
 * asks findAmmo for a stack and returns early if it finds none. Otherwise createBolt builds the
 * entity, then the ammo stack shrinks by one, the entity spawns, a sound plays, a stat is recorded
 * and the item goes on cooldown. Rendering uses a geckolib renderer that is created lazily.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.client.render.item.MercenaryCrossbowItemRenderer;
import com.gallevia.themassestravels.content.weapon.common.entity.MercenaryCrossbowBoltEntity;
import com.gallevia.themassestravels.content.weapon.common.service.MercenaryCrossbowBoltService;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class MercenaryCrossbowItem extends Item implements GeoItem {
    /**
     * Cooldown in game ticks, set each time the server branch fires a shot.
     */
    public static final int COOLDOWN_TICKS = 60;
    public static final float ARROW_VELOCITY = 3.6F;
    /**
     * Set on each projectile after MercenaryCrossbowBoltService.prepare, so it replaces any damage
     * given by the ArrowItem or by prepare.
     */
    public static final double ARROW_DAMAGE = 5.0D;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public MercenaryCrossbowItem(Properties properties) {
        super(properties);
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237115_("item.sarkazs_furnace_side_fables.mercenary_crossbow.effect")
                .m_130940_(ChatFormatting.AQUA));
        tooltipComponents.add(Component.m_237115_("item.sarkazs_furnace_side_fables.mercenary_crossbow.flavor")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        ItemStack ammo = findAmmo(player);
        if (ammo.m_41619_()) {
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!level.f_46443_) {
            // Built before the arrow is spent, so a last arrow still makes its own arrow.
            AbstractArrow bolt = createBolt(level, player, ammo);
            // With the ability flag set, findAmmo returned a new stack and nothing is spent.
            // Otherwise this shrinks the live stack that findAmmo found, so 16 arrows in the
            // offhand become 15.
            if (!player.m_150110_().f_35937_) {
                ammo.m_41774_(1);
            }

            level.m_7967_(bolt);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11847_, SoundSource.PLAYERS, 1.0F,
                    1.0F / (player.m_217043_().m_188501_() * 0.4F + 0.8F));
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            // The cooldown is keyed to the item, not the stack, so every MercenaryCrossbowItem the
            // player holds is blocked for 60 ticks.
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Search order: with the ability flag set, a new stack of Items.f_42412_ that leaves the
     * inventory untouched; else the offhand; else the first tagged stack in the inventory item
     * list; else the empty stack, which makes the caller return early.
     */
    private static ItemStack findAmmo(Player player) {
        if (player.m_150110_().f_35937_) {
            return new ItemStack(Items.f_42412_);
        }

        ItemStack offhand = player.m_21206_();
        if (isArrow(offhand)) {
            return offhand;
        }

        for (ItemStack candidate : player.m_150109_().f_35974_) {
            if (isArrow(candidate)) {
                return candidate;
            }
        }
        return ItemStack.f_41583_;
    }

    private static boolean isArrow(ItemStack stack) {
        return stack.m_204117_(ItemTags.f_13161_);
    }

    private AbstractArrow createBolt(Level level, Player player, ItemStack ammo) {
        ItemStack ammoStack = ammo.m_41777_();
        ammoStack.m_41764_(1);
        AbstractArrow arrow;
        // ArrowItem subclasses create their own projectile, and any other tagged item falls back
        // to MercenaryCrossbowBoltEntity, which carries the one-count stack.
        if (ammoStack.m_41720_() instanceof ArrowItem arrowItem) {
            arrow = arrowItem.m_6394_(level, ammoStack, player);
        } else {
            arrow = new MercenaryCrossbowBoltEntity(level, player, ammoStack);
        }

        // prepare runs first, so the damage, pickup and launch set on the lines below take effect
        // after whatever it changes.
        MercenaryCrossbowBoltService.prepare(arrow);
        
        arrow.m_36781_(ARROW_DAMAGE);
        // Shots made with the ability flag set, whose ammo was never spent, can only be picked up
        // under CREATIVE_ONLY.
        arrow.f_36705_ = player.m_150110_().f_35937_
                ? AbstractArrow.Pickup.CREATIVE_ONLY
                : AbstractArrow.Pickup.ALLOWED;
        arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, ARROW_VELOCITY, 1.0F);
        return arrow;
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
            private MercenaryCrossbowItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built on the first request and reused by this extension instance
                // after that.
                if (renderer == null) {
                    renderer = new MercenaryCrossbowItemRenderer();
                }
                return renderer;
            }
        });
    }
}
