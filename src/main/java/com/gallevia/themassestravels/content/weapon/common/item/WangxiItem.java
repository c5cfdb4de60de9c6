/*
 * Defines a netherite-tier pickaxe used as a heavy weapon with GeckoLib rendering. In the main
 * hand it replaces the tier's modifiers with fixed damage, speed and reach bonuses. Each
 * server-side hit stacks a timed Inheritance effect on the wielder, and tickInheritance strips
 * that effect from any wielder not holding this item in the main hand. A client extension supplies
 * a custom renderer that is created lazily.
 */
package com.gallevia.themassestravels.content.weapon.common.item;

import com.google.common.base.Suppliers;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.gallevia.themassestravels.client.render.item.WangxiItemRenderer;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class WangxiItem extends PickaxeItem implements GeoItem {
    /**
     * 120 ticks is six seconds at the usual 20 ticks per second; each hit re-applies the effect
     * with this duration.
     */
    private static final int INHERITANCE_DURATION_TICKS = 120;
    /**
     * Highest amplifier stacking can reach, shown in game as level 8.
     */
    private static final int MAX_INHERITANCE_AMPLIFIER = 7;
    /**
     * Fixed UUIDs give each modifier the same identity every time the item is equipped.
     */
    private static final UUID ATTACK_DAMAGE_UUID = UUID.fromString("7f82a3d2-22ac-4c0d-a44f-64c4f8a9f201");
    private static final UUID ATTACK_SPEED_UUID = UUID.fromString("3a5d7f1b-6c88-47a0-b9e6-16ad0d275302");
    private static final UUID ENTITY_REACH_UUID = UUID.fromString("7e4a1e6a-98d1-4db6-92bd-7f9ca6cb8ef4");
    /**
     * Memoized, so the map and the ENTITY_REACH registry lookup inside it are built on the first
     * main-hand query rather than at class load, then shared. Against a player's base attack speed
     * of 4, the -2.4 here leaves 1.6 attacks per second.
     */
    private static final Supplier<Multimap<Attribute, AttributeModifier>> MAIN_HAND_MODIFIERS = Suppliers.memoize(() -> ImmutableMultimap.<Attribute, AttributeModifier>builder()
            .put(Attributes.f_22281_,
                    new AttributeModifier(ATTACK_DAMAGE_UUID, "Wangxi damage", 24.0, AttributeModifier.Operation.ADDITION))
            .put(Attributes.f_22283_,
                    new AttributeModifier(ATTACK_SPEED_UUID, "Wangxi speed", -2.4, AttributeModifier.Operation.ADDITION))
            .put(ForgeMod.ENTITY_REACH.get(),
                    new AttributeModifier(ENTITY_REACH_UUID, "Wangxi reach", 1.5, AttributeModifier.Operation.ADDITION))
            .build());

    /**
     * One animation cache per item instance, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public WangxiItem(Item.Properties properties) {
        // The tier bonus of 0 and the -2.4 speed feed the superclass's modifiers, which the
        // main-hand override below bypasses.
        super(Tiers.NETHERITE, 0, -2.4F, properties);
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // The main hand gets only the fixed map; every other slot falls back to the superclass.
        return slot == EquipmentSlot.MAINHAND ? MAIN_HAND_MODIFIERS.get() : super.m_7167_(slot);
    }

    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        // Besides whatever the tier accepts, this one extra item also repairs the pickaxe.
        return repair.m_150930_(Items.f_42616_) || super.m_6832_(toRepair, repair);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Effect stacking happens only on the server.
        if (!attacker.m_9236_().f_46443_) {
            MobEffectInstance current = attacker.m_21124_(ModMobEffects.INHERITANCE.get());
            // With no current effect the amplifier starts at 0; otherwise it goes up by one,
            // capped at 7, so hits at amplifier 6 and at 7 both end at 7.
            int amplifier = current == null ? 0 : Math.min(MAX_INHERITANCE_AMPLIFIER, current.m_19564_() + 1);
            // The flags make the effect not ambient, with visible particles and an icon.
            attacker.m_7292_(new MobEffectInstance(
                    ModMobEffects.INHERITANCE.get(),
                    INHERITANCE_DURATION_TICKS,
                    amplifier,
                    false,
                    true,
                    true));
        }
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack,
                        @Nullable Level level,
                        List<Component> tooltipComponents,
                        TooltipFlag isAdvanced) {
        // Adds a single gray italic flavor line.
        tooltipComponents.add(Component.m_237115_("item.sarkazs_furnace_side_fables.wangxi.flavor")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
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
        // The renderer is built on first request and then reused, so nothing is constructed until
        // the client asks for it.
        consumer.accept(new IClientItemExtensions() {
            private WangxiItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new WangxiItemRenderer();
                }
                return renderer;
            }
        });
    }

    /**
     * Removes Inheritance from any entity whose main-hand stack is not this item, so the stacked
     * effect does not outlast switching away.
     */
    public static void tickInheritance(LivingEntity livingEntity) {
        if (!livingEntity.m_21205_().m_150930_(ModItems.WANGXI.get())) {
            livingEntity.m_21195_(ModMobEffects.INHERITANCE.get());
        }
    }
}
