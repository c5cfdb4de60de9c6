/*
 * Defines a GeckoLib-animated armor piece of the FINALE material. In the piece's own slot, m_7167_
 * swaps the material's toughness for a per-type value and adds flat elemental-resistance,
 * magic-resistance and thought-load bonuses. Modifier UUIDs come from modifierId, hashed from the
 * piece type and an effect name, so each type/effect pair has its own stable id. The piece loops
 * one idle animation, returns one texture for every slot and answers false from m_6832_. It hands
 * client rendering setup to FinaleArmorClientExtensions only on the client.
 */
package com.gallevia.themassestravels.content.armor.common.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.gallevia.themassestravels.content.armor.client.FinaleArmorClientExtensions;
import com.gallevia.themassestravels.content.armor.common.ModArmorMaterials;
import com.gallevia.themassestravels.registry.ModAttributes;
import com.gallevia.themassestravels.registry.ModRarities;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class FinaleArmorItem extends ArmorItem implements GeoItem {
    /**
     * Flat per-piece additions: with all four pieces worn they give 280 elemental resistance, 80
     * magic resistance and 325 thought load (4 × 81.25).
     */
    public static final double ELEMENTAL_RESISTANCE_PER_PIECE = 70.0D;
    public static final double MAGIC_RESISTANCE_PER_PIECE = 20.0D;
    public static final double THOUGHT_LOAD_BONUS_PER_PIECE = 81.25D;
    public static final double DAMAGE_REDUCTION_PER_PIECE = 0.125D;

    /**
     * One cache per item instance, created at construction with this item as the animatable;
     * getAnimatableInstanceCache returns this same object.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Shared by every instance; it starts the animation named "idle" and loops it.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    /**
     * Properties get ModRarities.FINALE through m_41497_ and an m_41486_ call before reaching
     * ArmorItem.
     */
    public FinaleArmorItem(Type type) {
        super(ModArmorMaterials.FINALE, type, new Item.Properties()
                .m_41497_(ModRarities.FINALE)
                .m_41486_());
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Other slots get super's map untouched, so none of the bonuses below apply when the piece
        // is out of its slot.
        if (slot != this.m_40402_()) {
            return super.m_7167_(slot);
        }

        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Entries are copied one at a time rather than with putAll so the toughness entry can be
        // dropped; keys are matched by identity against the Attributes.f_22285_ object.
        for (Map.Entry<Attribute, AttributeModifier> entry : super.m_7167_(slot).entries()) {
            // The material's toughness is replaced below with a per-slot value.
            if (entry.getKey() == Attributes.f_22285_) {
                continue;
            }

            builder.put(entry);
        }
        // Chestplate and leggings get 12 and any other type gets 8, so a full set adds 8+12+12+8 =
        // 40. Without the filter above, the material's own toughness entry would sit beside this
        // one.
        builder.put(
                Attributes.f_22285_,
                new AttributeModifier(
                        modifierId(this.m_266204_(), "toughness"),
                        "armor.finale.toughness",
                        this.m_266204_() == Type.CHESTPLATE || this.m_266204_() == Type.LEGGINGS ? 12.0 : 8.0,
                        AttributeModifier.Operation.ADDITION
                )
        );
        builder.put(
                ModAttributes.ELEMENTAL_RESISTANCE.get(),
                new AttributeModifier(
                        modifierId(this.m_266204_(), "elemental"),
                        "armor.finale.elemental_resistance",
                        ELEMENTAL_RESISTANCE_PER_PIECE,
                        AttributeModifier.Operation.ADDITION
                )
        );
        builder.put(
                ModAttributes.MAGIC_RESISTANCE.get(),
                new AttributeModifier(
                        modifierId(this.m_266204_(), "magic"),
                        "armor.finale.magic_resistance",
                        MAGIC_RESISTANCE_PER_PIECE,
                        AttributeModifier.Operation.ADDITION
                )
        );
        builder.put(
                ModAttributes.THOUGHT_LOAD_LIMIT.get(),
                new AttributeModifier(
                        modifierId(this.m_266204_(), "thought_load_limit"),
                        "armor.finale.thought_load_limit",
                        THOUGHT_LOAD_BONUS_PER_PIECE,
                        AttributeModifier.Operation.ADDITION
                )
        );
        return builder.build();
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // The same path is returned whatever the stack, entity, slot or type argument.
        return "sarkazs_furnace_side_fables:textures/models/armor/final.png";
    }

    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        // Answers false for any pair of stacks, whatever the second stack is.
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The key ends with the piece type's m_266355_ string, so each type shows its own
        // description line.
        tooltip.add(Component.m_237115_(
                        "item.sarkazs_furnace_side_fables.finale_armor.description." + this.m_266204_().m_266355_())
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 0 and a handler that always sets and continues IDLE, so the loop plays
        // with no conditions.
        controllers.add(new AnimationController<>(this, "idle_controller", 0,
                state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The nested supplier keeps FinaleArmorClientExtensions from being referenced unless the
        // code is running on the client dist.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FinaleArmorClientExtensions.register(consumer));
    }

    private static UUID modifierId(Type type, String effect) {
        // nameUUIDFromBytes hashes the UTF-8 string into a name-based UUID, so the same type and
        // effect always give the same id. For example, a chestplate's magic modifier hashes
        // "sarkazs_furnace_side_fables:finale:" + its m_266355_ string + ":magic".
        return UUID.nameUUIDFromBytes(("sarkazs_furnace_side_fables:finale:" + type.m_266355_() + ":" + effect)
                .getBytes(StandardCharsets.UTF_8));
    }
}
