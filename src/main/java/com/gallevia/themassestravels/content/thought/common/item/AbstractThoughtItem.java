/*
 * Defines the shared base for thought items, which carries a thought type, a rarity level clamped
 * to 1–4 and a load value, all fixed at construction. Subclasses supply item properties and
 * behaviour, and this base builds the tooltip from those stored values. Tooltip lines use
 * translation keys: the type key is built from the enum constant's lowercased name, and the effect
 * and flavour keys are built from the item's own description id. The name getter turns the stack's
 * name red only for the THOUGHT_CEASE item.
 */
package com.gallevia.themassestravels.content.thought.common.item;

import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractThoughtItem extends Item {
    private final ThoughtType thoughtType;
    private final int rarityLevel;
    private final int load;

    protected AbstractThoughtItem(Properties properties, ThoughtType thoughtType, int rarityLevel, int load) {
        super(properties);
        this.thoughtType = thoughtType;
        // Clamps the rarity into 1..4, so a caller passing 0 stores 1 and one passing 7 stores 4;
        // the load is stored unclamped.
        this.rarityLevel = Math.max(1, Math.min(4, rarityLevel));
        this.load = load;
    }

    public final ThoughtType thoughtType() {
        return this.thoughtType;
    }

    public final int load() {
        return this.load;
    }

    public final int rarityLevel() {
        return this.rarityLevel;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Copies the parent name before styling, so the component it returned is left unchanged;
        // every other thought keeps its default colour.
        Component name = super.m_7626_(stack);
        if (stack.m_150930_(ModItems.THOUGHT_CEASE.get())) {
            return name.m_6881_().m_130940_(ChatFormatting.RED);
        }
        return name;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltips, TooltipFlag tooltipFlag) {
        // Adds five lines in a fixed order: type, rarity, load, effect, flavour. Rarity and load
        // fill the argument slot of their translated text.
        tooltips.add(Component.m_237115_(this.typeTranslationKey()).m_130940_(ChatFormatting.AQUA));
        tooltips.add(Component.m_237110_("item.sarkazs_furnace_side_fables.thought.rarity", this.rarityLevel)
                .m_130940_(ChatFormatting.GOLD));
        tooltips.add(Component.m_237110_("item.sarkazs_furnace_side_fables.thought.load", this.load)
                .m_130940_(ChatFormatting.GRAY));
        tooltips.add(Component.m_237115_(this.effectTranslationKey()).m_130940_(ChatFormatting.AQUA));
        tooltips.add(Component.m_237115_(this.flavorTranslationKey())
                .m_130944_(ChatFormatting.WHITE, ChatFormatting.ITALIC));
    }

    protected String typeTranslationKey() {
        // A constant named INSPIRATION, for example, yields the key ending in ".type.inspiration".
        return "item.sarkazs_furnace_side_fables.thought.type." + this.thoughtType.name().toLowerCase();
    }

    protected String flavorTranslationKey() {
        return this.m_5524_() + ".flavor";
    }

    protected String effectTranslationKey() {
        return this.m_5524_() + ".effect";
    }
}
