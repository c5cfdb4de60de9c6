/*
 * Checks where thoughts and soul-spirit matter come from: mob kills with and without the player as
 * killer, the plunderer enchantment, beacon-summoned mobs, and the loot pools attached to chest
 * tables. Kill tests spawn a mob beside the player, kill it with one huge hit, and turn the item
 * entities around it into stacks that the counting helpers inspect. Chest tests either post
 * LootTableLoadEvent for an empty table and look for named pools, or roll the mod's own table
 * through the server. Item entities near the player are removed before each test and after each
 * kill, so one kill's drops never count toward another.
 */
package com.gallevia.themassestravels.thought;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThoughtDropTest {
    private final ServerPlayer player = TestGame.player();

    @BeforeEach
    void reset() {
        ThoughtTestSupport.reset(player);
        // Clears item entities within 16 blocks so leftovers from earlier tests are not collected.
        for (ItemEntity item : player.m_9236_().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(16.0D), item -> true)) item.m_146870_();
    }

    /** Spawns the mob beside the player, kills it (by the player when asked) and collects what it dropped. */
    private List<ItemStack> killAndCollect(EntityType<? extends LivingEntity> type, boolean byPlayer, boolean beaconSummoned) {
        // The mob is placed 3 blocks from the player along x.
        LivingEntity mob = type.m_20615_(player.m_9236_());
        mob.m_6034_(player.m_20185_() + 3.0D, player.m_20186_(), player.m_20189_());
        // The beacon tag is set before the mob joins the world.
        if (beaconSummoned) mob.getPersistentData().m_128379_("TheMassesTravelsBeaconOfYesteryearSummoned", true);
        player.m_284548_().m_7967_(mob);
        // A damage source tied to the player makes this a player kill; otherwise a source without
        // the player is used, and the 10,000 damage must leave the mob dead.
        mob.m_6469_(byPlayer ? player.m_269291_().m_269075_(player) : player.m_269291_().m_269264_(), 10_000.0F);
        assertTrue(mob.m_21224_());
        // Drops within 2 blocks of the mob are gathered and then removed from the world along with
        // the mob, but their stacks are still returned.
        List<ItemEntity> drops = player.m_9236_().m_6443_(ItemEntity.class, mob.m_20191_().m_82400_(2.0D), item -> true);
        drops.forEach(ItemEntity::m_146870_);
        mob.m_146870_();
        return drops.stream().map(ItemEntity::m_32055_).toList();
    }

    /**
     * Counts stacks whose item is a thought, not the item counts inside them.
     */
    private static long thoughts(List<ItemStack> drops) {
        return drops.stream().filter(stack -> stack.m_41720_() instanceof AbstractThoughtItem).count();
    }

    /**
     * Sums the item counts across all matter stacks.
     */
    private static int matter(List<ItemStack> drops) {
        return drops.stream().filter(stack -> stack.m_150930_(ModItems.SOUL_SPIRIT_MATTER.get())).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void aMonsterKilledWithEnoughThoughtPlundererAlwaysDropsAThoughtFromTheRandomPools() {
        ItemStack bow = new ItemStack(Items.f_42411_);
        bow.m_41663_(ModEnchantments.THOUGHT_PLUNDERER.get(), 95); // 5% + 95 x 1%
        player.m_21008_(InteractionHand.MAIN_HAND, bow);
        // Every one of five kills must drop exactly one thought, and never despair, salvation or
        // cease.
        for (int kill = 0; kill < 5; kill++) {
            List<ItemStack> drops = killAndCollect(EntityType.f_20501_, true, false);
            assertEquals(1, thoughts(drops));
            assertTrue(drops.stream().noneMatch(stack -> stack.m_150930_(ModItems.THOUGHT_DESPAIR.get())
                    || stack.m_150930_(ModItems.THOUGHT_SALVATION.get()) || stack.m_150930_(ModItems.THOUGHT_CEASE.get())));
        }
        // Clears the held bow for later tests.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    @Test
    void bossesDropSixToFifteenMatterAndOneOrTwoThoughtsOnlyForAPlayerKill() {
        // Matter lands between 6 and 15 whoever kills; one or two thoughts drop only for a player
        // kill.
        List<ItemStack> byPlayer = killAndCollect(EntityType.f_20496_, true, false);
        assertTrue(matter(byPlayer) >= 6 && matter(byPlayer) <= 15, byPlayer.toString());
        assertTrue(thoughts(byPlayer) == 1 || thoughts(byPlayer) == 2, byPlayer.toString());

        List<ItemStack> byOther = killAndCollect(EntityType.f_20496_, false, false);
        assertTrue(matter(byOther) >= 6 && matter(byOther) <= 15, byOther.toString());
        assertEquals(0, thoughts(byOther));
    }

    @Test
    void mobsSummonedByTheBeaconDropNothing() {
        // A beacon-summoned mob drops nothing at all, even when the player kills it.
        assertEquals(List.of(), killAndCollect(EntityType.f_20496_, true, true));
    }

    @Test
    void chestTablesGetTheirEnchantedBookPools() {
        // Posting the load event for an empty table shows which pools get added for that table id:
        // the desert pyramid gets the general enchanted-book pool but not the plunderer one.
        LootTable pyramid = LootTable.m_79147_().m_79167_();
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/desert_pyramid"), pyramid));
        assertNotNull(pyramid.getPool("sarkazs_furnace_side_fables:mod_enchantment_books"));
        assertNull(pyramid.getPool("sarkazs_furnace_side_fables:thought_plunderer_book"));

        LootTable memory = LootTable.m_79147_().m_79167_();
        // The mod's memory table gets the reverse.
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("sarkazs_furnace_side_fables", "chests/place_in_memory"), memory));
        assertNotNull(memory.getPool("sarkazs_furnace_side_fables:thought_plunderer_book"));
        assertNull(memory.getPool("sarkazs_furnace_side_fables:mod_enchantment_books"));

        LootTable dungeon = LootTable.m_79147_().m_79167_();
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/simple_dungeon"), dungeon));
        // The simple dungeon gets no pool in the mod's namespace; the null check skips unnamed
        // pools.
        assertFalse(dungeon.getPools().stream().anyMatch(pool -> pool.getName() != null && pool.getName().startsWith("sarkazs_furnace_side_fables:")));
    }

    @Test
    void theModsOwnChestTablesRollThePlundererBookThroughTheServersLootPath() {
        LootTable chest = TestGame.server().getLootTable(new ResourceLocation("sarkazs_furnace_side_fables", "chests/all_or_noth_03"));
        List<ItemStack> rolled = new ArrayList<>();
        for (int roll = 0; roll < 100; roll++) {
            // Rolled 100 times with no context entries and luck 0; at about one roll in five, the
            // total should land strictly between 5 and 40.
            rolled.addAll(chest.m_287195_(new LootParams(player.m_284548_(), Map.of(), 0.0F)));
        }
        assertTrue(rolled.size() > 5 && rolled.size() < 40, rolled.toString()); // one chest in five
        // Every rolled stack must be the same book item, with the plunderer enchantment as its
        // only enchantment.
        for (ItemStack book : rolled) {
            assertEquals(Items.f_42690_, book.m_41720_());
            assertEquals(Set.of(ModEnchantments.THOUGHT_PLUNDERER.get()), EnchantmentHelper.m_44831_(book).keySet());
        }
    }
}
