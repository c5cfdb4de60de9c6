/*
 * A sword that never takes durability damage, animated with GeckoLib, whose main-hand use starts a
 * skill. Clicks in the air and on blocks both go through activate. When m_6144_() is true,
 * activate spawns an afterimage. Otherwise, if the item passes the m_41519_ check, it sets a
 * COOLDOWN_TICKS cooldown and calls TheresisSkillService.beginSkill on the server. The service
 * later calls triggerStart and triggerEnd, which fire triggerable animations on the single
 * "skill_controller" controller.
 */
package com.gallevia.themassestravels.content.theresis.common.item;

import com.gallevia.themassestravels.client.render.item.TheresisSwordItemRenderer;
import com.gallevia.themassestravels.content.theresis.common.service.TheresisSkillService;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TheresisSwordItem extends SwordItem implements GeoItem {
    private static final String SKILL_CONTROLLER = "skill_controller";
    private static final String SKILL_START = "skill_start";
    private static final String SKILL_END = "skill_end";
    /**
     * A single start trigger plays "skill_start" followed by "skill_loop".
     */
    private static final RawAnimation START_AND_LOOP = RawAnimation.begin()
            .thenPlay(SKILL_START)
            .thenPlay("skill_loop");
    private static final RawAnimation END = RawAnimation.begin().thenPlay("skil_end");
    /**
     * Set only on the server path of activate.
     */
    private static final int COOLDOWN_TICKS = 120;

    /**
     * The item is a singleton animatable, so per-stack animation state is keyed by the id that
     * GeoItem.getOrAssignId gives each stack.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The base sword uses modifier 22; subclasses pass their own through the protected
     * constructor.
     */
    public TheresisSwordItem(Properties properties) {
        this(properties, 22);
    }

    protected TheresisSwordItem(Properties properties, int attackDamageModifier) {
        // Damage comes from the NETHERITE tier plus the given modifier; -2.4 is the attack speed
        // argument.
        super(Tiers.NETHERITE, attackDamageModifier, -2.4F, properties);
        // Registering as a synced animatable lets triggerAnim calls made on the server reach
        // clients.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        // Off-hand use returns at once without calling activate.
        if (usedHand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        }
        return activate(level, player, stack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // Returns PASS when there is no player or the click is off-hand. Otherwise a block click
        // reuses activate and turns its holder into a plain InteractionResult.
        if (player == null || context.m_43724_() != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        return activate(context.m_43725_(), player, context.m_43722_()).m_19089_();
    }

    private InteractionResultHolder<ItemStack> activate(Level level, Player player, ItemStack stack) {
        // This branch comes before the cooldown check, so afterimages can be spawned while the
        // skill is cooling down, and spawning one never sets the cooldown.
        if (player.m_6144_()) {
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                TheresisSkillService.spawnAfterimage(serverPlayer);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // While m_41519_ reports this item, the call ends before any cooldown is set or skill
        // begins.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // The cooldown and beginSkill run only when f_46443_ is false and the player is a
        // ServerPlayer; the other side only returns the holder.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            TheresisSkillService.beginSkill(serverPlayer, stack);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    public void triggerStart(LivingEntity wielder, ItemStack stack, ServerLevel level) {
        // getOrAssignId gives the stack a lasting id, so the animation targets this stack.
        triggerAnim(wielder, GeoItem.getOrAssignId(stack, level), SKILL_CONTROLLER, SKILL_START);
    }

    public void triggerEnd(LivingEntity wielder, ItemStack stack, ServerLevel level) {
        triggerAnim(wielder, GeoItem.getOrAssignId(stack, level), SKILL_CONTROLLER, SKILL_END);
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller's own handler always returns STOP, so it plays only what the two named
        // triggers start.
        controllers.add(new AnimationController<>(this, SKILL_CONTROLLER, state -> PlayState.STOP)
                .triggerableAnim(SKILL_START, START_AND_LOOP)
                .triggerableAnim(SKILL_END, END));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private TheresisSwordItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on the first request and reused for every later one.
                if (renderer == null) {
                    renderer = new TheresisSwordItemRenderer();
                }
                return renderer;
            }
        });
    }
}
