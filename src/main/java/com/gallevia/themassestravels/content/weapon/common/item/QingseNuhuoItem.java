/*
 * A Netherite-tier sword animated with geckolib: one controller loops an idle animation and can be
 * told to play a one-shot punish animation. Server code calls triggerPunishment with the wielder,
 * the stack and a ServerLevel, and the stack's animatable id together with the trigger name
 * selects what plays. The constructor registers the item as a synced animatable so that such
 * triggers can be sent. Rendering goes through a renderer created on first use.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.gallevia.themassestravels.content.weapon.client.render.QingseNuhuoItemRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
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
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class QingseNuhuoItem extends SwordItem implements GeoItem {
    private static final String IDLE_ANIMATION = "animation.qingsenuhuo.idle";
    private static final String PUNISH_ANIMATION = "animation.qingsenuhuo.punish_five_precepts";
    private static final String MAIN_CONTROLLER = "main_controller";
    /**
     * This trigger key is read by both triggerableAnim and triggerAnim, so the two cannot drift
     * apart.
     */
    private static final String PUNISH_TRIGGER = "punish_five_precepts";
    /**
     * IDLE repeats indefinitely, while PUNISH plays once.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop(IDLE_ANIMATION);
    private static final RawAnimation PUNISH = RawAnimation.begin().thenPlay(PUNISH_ANIMATION);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public QingseNuhuoItem(Properties properties) {
        // With Netherite's attack bonus of 4, the 20 gives a 24 damage modifier (25 with the
        // player's base 1). The -2.4 speed against the base 4.0 leaves 1.6 attacks per second.
        super(Tiers.NETHERITE, 20, -2.4F, properties);
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.qingse_nuhuo.description")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.qingse_nuhuo.effect")
                .m_130940_(ChatFormatting.GRAY));
    }

    public void triggerPunishment(LivingEntity wielder, ItemStack stack, ServerLevel level) {
        // getOrAssignId reads the id stored on the stack and assigns one if it is missing, so the
        // trigger is tied to this particular stack.
        triggerAnim(wielder, GeoItem.getOrAssignId(stack, level), MAIN_CONTROLLER, PUNISH_TRIGGER);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The state handler sets IDLE on each call and continues, so the item idles whenever no
        // triggered animation is playing.
        controllers.add(new AnimationController<>(this, MAIN_CONTROLLER, state -> state.setAndContinue(IDLE))
                .triggerableAnim(PUNISH_TRIGGER, PUNISH));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private QingseNuhuoItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new QingseNuhuoItemRenderer();
                }
                return renderer;
            }
        });
    }
}
