/*
 * A TheresisSwordItem built with an attack damage modifier of 27 instead of the base default of
 * 22. It adds 2.0 entity reach in the MAINHAND slot and shows its name in dark red. It hands
 * client setup to EarthConquerorClientExtensions, and only on the client.
 * EarthConquerorCombatService checks for this class before adding its extra hit damage.
 * TheresisSkillService checks for it when it records the flag that a wave reads later.
 */
package com.gallevia.themassestravels.content.theresis.common.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.gallevia.themassestravels.content.theresis.client.EarthConquerorClientExtensions;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fml.DistExecutor;

public final class EarthConquerorItem extends TheresisSwordItem {
    /**
     * A fixed UUID gives the reach modifier the same identity each time the attribute map is
     * built.
     */
    private static final UUID ENTITY_REACH_MODIFIER = UUID.fromString("c4d9a3b2-7ef8-4f61-a8d9-5e2b1c7f4a60");

    public EarthConquerorItem(Properties properties) {
        super(properties, 27);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Other slots return the parent's modifiers unchanged.
        if (slot != EquipmentSlot.MAINHAND) {
            return super.m_7167_(slot);
        }
        // Copies the parent's MAINHAND modifiers into a new immutable multimap and then appends
        // +2.0 reach by ADDITION, so the sword keeps its base stats and gains reach.
        ImmutableMultimap.Builder<Attribute, AttributeModifier> modifiers = ImmutableMultimap.builder();
        modifiers.putAll(super.m_7167_(slot));
        modifiers.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(ENTITY_REACH_MODIFIER, "Earth Conqueror reach", 2.0D, AttributeModifier.Operation.ADDITION));
        return modifiers.build();
    }

    public MutableComponent getName(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack)).m_130940_(ChatFormatting.DARK_RED);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return getName(stack);
    }

    /**
     * Overrides the base class's registration of TheresisSwordItemRenderer with the Earth
     * Conqueror client extensions.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The nested lambda keeps EarthConquerorClientExtensions from being touched unless the
        // code runs on Dist.CLIENT.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> EarthConquerorClientExtensions.register(consumer));
    }
}
