/*
 * Defines an armor piece of the BOUND_SHADOW_SPIRIT material that adds a flat 10 to
 * THOUGHT_LOAD_LIMIT, on top of the material's own modifiers, in its own slot. It also picks one
 * of two texture layers and appends one description line to its tooltip. The attribute map is
 * rebuilt on each m_7167_ call from super's map plus one modifier. That modifier's UUID comes from
 * thoughtLoadModifierId, keyed by the piece's type, so different pieces never share an id.
 */
package com.gallevia.themassestravels.content.armor.common.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.gallevia.themassestravels.content.armor.common.ModArmorMaterials;
import com.gallevia.themassestravels.registry.ModAttributes;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class BoundShadowSpiritArmorItem extends ArmorItem {
    /**
     * Added once per worn piece with ADDITION, so a full set of four pieces adds 40.
     */
    private static final double THOUGHT_LOAD_BONUS_PER_PIECE = 10.0D;

    public BoundShadowSpiritArmorItem(Type type) {
        super(ModArmorMaterials.BOUND_SHADOW_SPIRIT, type, new Item.Properties());
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Only the LEGS slot uses layer 2; every other slot maps to layer 1, so FEET resolves to
        // bound_shadow_spirit_layer_1.png.
        int layer = slot == EquipmentSlot.LEGS ? 2 : 1;
        return "sarkazs_furnace_side_fables:textures/models/armor/bound_shadow_spirit_layer_" + layer + ".png";
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // For any slot other than the one m_40402_ reports for this piece, super's map is returned
        // unchanged, so the bonus counts only where the piece belongs.
        if (slot != this.m_40402_()) {
            return super.m_7167_(slot);
        }

        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Super's modifiers are copied first so the material's own values stay in the result next
        // to the added bonus.
        builder.putAll(super.m_7167_(slot));
        builder.put(
                ModAttributes.THOUGHT_LOAD_LIMIT.get(),
                new AttributeModifier(
                        thoughtLoadModifierId(this.m_266204_()),
                        "armor.bound_shadow_spirit.thought_load_limit",
                        THOUGHT_LOAD_BONUS_PER_PIECE,
                        AttributeModifier.Operation.ADDITION
                )
        );
        return builder.build();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.sarkazs_furnace_side_fables.bound_shadow_spirit.description")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    private static UUID thoughtLoadModifierId(Type type) {
        // Fixed UUIDs, one per type, keep each piece's modifier identical across calls and
        // distinct from the other pieces' ids. The switch expression has no default, so it
        // compiles only because it covers every Type constant.
        return switch (type) {
            case HELMET -> UUID.fromString("7ec4144d-14d1-4a47-8522-7bc9863955ff");
            case CHESTPLATE -> UUID.fromString("cb2618eb-f1f8-4e3e-ab26-2b4742e5186d");
            case LEGGINGS -> UUID.fromString("4668c33f-2a08-4293-8f7e-85a2498852ef");
            case BOOTS -> UUID.fromString("029bda4d-3fb5-442e-b132-f7d7a4c7d0ba");
        };
    }
}
