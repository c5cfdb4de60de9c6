/*
 * A legendary collectible item for the Curios "empathy" slot. It adds a grey italic flavour line
 * to its tooltip and takes its name colour and rarity from its collectible tier. Static helpers
 * check whether an entity has it equipped, pass forced-empathy changes to EmpathyStateService and
 * build the max-health modifier.
 */
package com.gallevia.themassestravels.content.empathy.common.item;

import com.gallevia.themassestravels.common.config.ModCommonConfig;
import com.gallevia.themassestravels.compat.curios.CuriosCompat;
import com.gallevia.themassestravels.content.empathy.common.service.EmpathyStateService;
import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.imaginedentity.common.RefineTruthCollectible;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EmpathyCurioItem extends Item implements RefineTruthCollectible {

    public static final String SLOT_ID = "empathy";
    /**
     * A fixed UUID gives every modifier built by getMaxHealthModifier the same identity, so one
     * can be matched against another when it is added or removed.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("1e1845df-10a9-4f07-9260-20c4ed35eb8b");

    public EmpathyCurioItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltips, TooltipFlag tooltipFlag) {
        tooltips.add(Component.m_237115_("item.sarkazs_furnace_side_fables.empathy.flavor")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    public static boolean isEquipped(LivingEntity livingEntity) {
        return CuriosCompat.isEquipped(livingEntity, ModItems.EMPATHY.get());
    }

    public static void setForcedEmpathy(LivingEntity livingEntity, boolean forced) {
        EmpathyStateService.setForcedEmpathy(livingEntity, forced);
    }

    /**
     * Builds a new modifier on each call and reads the bonus from ModCommonConfig at that moment,
     * so a changed setting shows up in the next modifier built.
     */
    public static AttributeModifier getMaxHealthModifier() {
        return new AttributeModifier(
                MAX_HEALTH_UUID,
                "sarkazs_furnace_side_fables.empathy.max_health",
                ModCommonConfig.empathyBonusHealth(),
                AttributeModifier.Operation.ADDITION
        );
    }

    @Override
    public CollectibleTier getCollectibleTier() {
        return CollectibleTier.LEGENDARY;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Copies the inherited name before styling it, so the tier colour is applied to a fresh
        // component.
        return super.m_7626_(stack).m_6881_().m_130940_(getCollectibleTier().color());
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return getCollectibleTier().itemRarity();
    }
}
