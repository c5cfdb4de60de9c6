/*
 * Adds one extra pool to each of the four bastion chest loot tables as they load, so that each
 * chest makes one roll with a 25% chance of yielding the Wuzhou smithing template; every other
 * table is left untouched.
 */
package com.gallevia.themassestravels.content.armor.common.event;

import com.gallevia.themassestravels.registry.ModItems;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class WuzhouTemplateLootHandler {
    /**
     * This is the chance per roll, and with one roll per chest about one bastion chest in four
     * holds a template.
     */
    private static final float TEMPLATE_CHANCE = 0.25F;
    private static final Set<ResourceLocation> BASTION_CHEST_TABLES = Set.of(
            new ResourceLocation("minecraft", "chests/bastion_bridge"),
            new ResourceLocation("minecraft", "chests/bastion_hoglin_stable"),
            new ResourceLocation("minecraft", "chests/bastion_other"),
            new ResourceLocation("minecraft", "chests/bastion_treasure")
    );

    private WuzhouTemplateLootHandler() {
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        // Tables are matched by their exact id, so only these four bastion chest tables gain the
        // pool.
        if (!BASTION_CHEST_TABLES.contains(event.getName())) {
            return;
        }

        // The named pool is added beside the table's existing pools, so the usual bastion loot
        // still rolls, and when the chance check on the entry fails this pool adds nothing.
        event.getTable().addPool(LootPool.m_79043_()
                .name("sarkazs_furnace_side_fables:wuzhou_smithing_template")
                .m_165133_(ConstantValue.m_165692_(1.0F))
                .m_79076_(LootItem.m_79579_(ModItems.WUZHOU_SMITHING_TEMPLATE.get())
                        .m_79080_(LootItemRandomChanceCondition.m_81927_(TEMPLATE_CHANCE)))
                .m_79082_());
    }
}
