/*
 * Defines a GeckoLib armor piece of the WUZHOU material. For its own slot's modifiers it keeps
 * everything from the material and adds flat thought-load, dark-resistance and magic-resistance
 * bonuses. Each added modifier's UUID comes from modifierId, hashed from the piece type and an
 * effect name, so ids are stable per type/effect pair and differ between pieces. It also returns
 * one texture for every slot, shows a per-type tooltip description and registers no animation
 * controllers. Client rendering setup goes to WuzhouArmorClientExtensions only on the client.
 */
package com.gallevia.themassestravels.content.armor.common.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.gallevia.themassestravels.content.armor.client.WuzhouArmorClientExtensions;
import com.gallevia.themassestravels.content.armor.common.ModArmorMaterials;
import com.gallevia.themassestravels.registry.ModAttributes;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class WuzhouArmorItem extends ArmorItem implements GeoItem {
    /**
     * Flat per-piece additions: a full set of four adds 60 dark resistance, 40 magic resistance
     * and 130 thought load (4 × 32.5).
     */
    public static final double DARK_RESISTANCE_PER_PIECE = 15.0D;
    public static final double MAGIC_RESISTANCE_PER_PIECE = 10.0D;
    public static final double THOUGHT_LOAD_BONUS_PER_PIECE = 32.5D;

    /**
     * One cache per item instance, built with this item as the animatable and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public WuzhouArmorItem(Type type) {
        super(ModArmorMaterials.WUZHOU, type, new Properties()
                .m_41497_(Rarity.EPIC)
                .m_41486_());
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Every slot and layer type gets the same texture path.
        return "sarkazs_furnace_side_fables:textures/models/armor/wuzhou.png";
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Appending the type's m_266355_ string gives each piece type its own description key.
        tooltip.add(Component.m_237115_(
                        "item.sarkazs_furnace_side_fables.wuzhou_armor.description." + this.m_266204_().m_266355_())
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Outside the slot m_40402_ reports for this piece, super's map is returned as is, so the
        // three bonuses count only when the piece is worn in place.
        if (slot != this.m_40402_()) {
            return super.m_7167_(slot);
        }

        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // All material modifiers pass through unchanged, toughness included; only the three
        // entries below are added.
        builder.putAll(super.m_7167_(slot));
        builder.put(
                ModAttributes.THOUGHT_LOAD_LIMIT.get(),
                new AttributeModifier(
                        modifierId(this.m_266204_(), "thought_load_limit"),
                        "armor.wuzhou.thought_load_limit",
                        THOUGHT_LOAD_BONUS_PER_PIECE,
                        AttributeModifier.Operation.ADDITION
                )
        );
        builder.put(
                ModAttributes.DARK_RESISTANCE.get(),
                new AttributeModifier(
                        modifierId(this.m_266204_(), "dark"),
                        "armor.wuzhou.dark_resistance",
                        DARK_RESISTANCE_PER_PIECE,
                        AttributeModifier.Operation.ADDITION
                )
        );
        builder.put(
                ModAttributes.MAGIC_RESISTANCE.get(),
                new AttributeModifier(
                        modifierId(this.m_266204_(), "magic"),
                        "armor.wuzhou.magic_resistance",
                        MAGIC_RESISTANCE_PER_PIECE,
                        AttributeModifier.Operation.ADDITION
                )
        );
        // The built map is immutable and is rebuilt on each call with new AttributeModifier
        // objects that carry the same ids.
        return builder.build();
    }

    /**
     * No controllers are added, so the cache has nothing to animate.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The nested supplier keeps WuzhouArmorClientExtensions from being referenced off the
        // client dist.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WuzhouArmorClientExtensions.register(consumer));
    }

    private static UUID modifierId(Type type, String effect) {
        // For example, a helmet's dark modifier hashes "sarkazs_furnace_side_fables:wuzhou:" + the
        // helmet's m_266355_ string + ":dark". The wuzhou segment keeps these ids apart from
        // finale ids for the same type and effect.
        return UUID.nameUUIDFromBytes(("sarkazs_furnace_side_fables:wuzhou:" + type.m_266355_() + ":" + effect)
                .getBytes(StandardCharsets.UTF_8));
    }
}
