/*
 * Tests the ways mod weapons are made or changed outside ordinary recipes: anvil conversions of
 * the finale sword, a swap for configured crafters, loot added to bastion chests, smithing
 * template tooltips, and two traits read from a vanilla item's NBT. Each test drives the shared
 * game through posted Forge events, item callbacks or ticks. It then reads back the resulting
 * stacks, costs, NBT or health. All tests use the one player from TestGame.
 */
package com.gallevia.themassestravels.weapon;

import static com.gallevia.themassestravels.weapon.WeaponTestKit.hit;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.hold;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.level;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.target;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.LootTableLoadEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CraftedWeaponTest {
    @BeforeAll
    static void start() {
        // Starts the shared game that supplies the player, level and tick loop.
        TestGame.server();
    }

    @Test
    void finaleSwordWithIceOrRedstoneBlockOnTheAnvilBecomesAHiddenSwordForOneLevel() {
        ItemStack finale = new ItemStack(ModItems.FINALE_SWORD.get());
        // A marker tag on the input lets the test check that the anvil output keeps the input's
        // NBT.
        finale.m_41784_().m_128405_("Marker", 7);
        // Left input is the finale sword and right input the other stack, with an empty name and
        // zero base cost; posting lets the mod's handler set the output and costs.
        AnvilUpdateEvent zephyr = new AnvilUpdateEvent(finale, new ItemStack(Items.f_41980_), "", 0, TestGame.player());
        MinecraftForge.EVENT_BUS.post(zephyr);
        assertTrue(zephyr.getOutput().m_150930_(ModItems.ZEPHYR.get()));
        assertEquals(7, zephyr.getOutput().m_41783_().m_128451_("Marker"));
        // One experience level is charged and one material item is consumed.
        assertEquals(1, zephyr.getCost());
        assertEquals(1, zephyr.getMaterialCost());

        // A different right-hand material turns the same sword into a different item.
        AnvilUpdateEvent sakiko = new AnvilUpdateEvent(finale, new ItemStack(Items.f_42153_), "", 0, TestGame.player());
        MinecraftForge.EVENT_BUS.post(sakiko);
        assertTrue(sakiko.getOutput().m_150930_(ModItems.SAKIKO_NBXZ.get()));
    }

    @Test
    void aFinaleSwordMadeByAConfiguredCrafterBecomesZephyrWhenCraftedOrSmithed() {
        // Logs in a player that the mod's configuration lists as a crafter; other names keep the
        // plain sword.
        ServerPlayer crafter = TestGame.server().login("ExamplePlayerA");
        ItemStack crafted = new ItemStack(ModItems.FINALE_SWORD.get());
        // The stack goes into slot 3 first, so that slot 3 can be read back after the callback
        // below.
        crafter.m_150109_().m_6836_(3, crafted);
        // Calls the item's callback with the stack, level and player, as the game does when
        // crafting finishes.
        crafted.m_41720_().m_7836_(crafted, crafter.m_9236_(), crafter);
        assertTrue(crafter.m_150109_().m_8020_(3).m_150930_(ModItems.ZEPHYR.get()));

        // A smithing menu over the crafter's inventory is set as the player's open menu, so the
        // handler can tie the result slot to this crafter.
        SmithingMenu menu = new SmithingMenu(1, crafter.m_150109_());
        crafter.f_36096_ = menu;
        // Slot 3 comes after the menu's three input slots; a finale sword is placed there as the
        // result.
        menu.m_38853_(3).m_5852_(new ItemStack(ModItems.FINALE_SWORD.get()));
        // One tick lets the server-side handler replace the result.
        ticks(1);
        assertTrue(menu.m_38853_(3).m_7993_().m_150930_(ModItems.ZEPHYR.get()));

        // the test player is not in the configured list
        ItemStack other = new ItemStack(ModItems.FINALE_SWORD.get());
        TestGame.player().m_150109_().m_6836_(3, other);
        other.m_41720_().m_7836_(other, TestGame.player().m_9236_(), TestGame.player());
        // For a player not in the list, the same callback leaves slot 3 as a finale sword.
        assertTrue(TestGame.player().m_150109_().m_8020_(3).m_150930_(ModItems.FINALE_SWORD.get()));
    }

    @Test
    void bastionChestsGetTheWuzhouTemplateInAQuarterOfRolls() {
        // Starts from an empty table, so any pool in it after the event was added by the mod's
        // load handler.
        LootTable table = LootTable.m_79147_().m_79167_();
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/bastion_treasure"), table));
        // Rolls with zero luck, a fresh random source and no context parameters.
        LootContext context = new LootContext(new LootParams(level(), Map.of(), 0.0F), RandomSource.m_216327_());
        int templates = 0;
        // With a 1 in 4 chance per roll, 2000 rolls give about 500 templates; sd = sqrt(2000 *
        // 0.25 * 0.75) ≈ 19.4, so the bounds 400 to 600 sit about five sd away.
        for (int i = 0; i < 2000; i++) {
            for (ItemStack stack : table.getRandomItems(context)) {
                if (stack.m_150930_(ModItems.WUZHOU_SMITHING_TEMPLATE.get())) templates++;
            }
        }
        assertTrue(templates > 400 && templates < 600, "templates " + templates);

        LootTable other = LootTable.m_79147_().m_79167_();
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/simple_dungeon"), other));
        // Tables other than the bastion treasure table get no pool.
        assertTrue(other.getPools().isEmpty());
    }

    @Test
    void smithingTemplatesDescribeTheirUpgrade() {
        for (Item template : List.of(ModItems.LEGACY_SMITHING_TEMPLATE.get(), ModItems.WUZHOU_SMITHING_TEMPLATE.get())) {
            List<Component> lines = new ArrayList<>();
            // Fills the list with each template's hover lines.
            template.m_7373_(new ItemStack(template), level(), lines, TooltipFlag.f_256752_);
            // Expected layout: entry 0 is the upgrade title key, entry 1 is blank, entry 3 is
            // indented, and entry 5 ends with an ingredients value key.
            assertTrue(lines.get(0).getString().endsWith("_smithing_template.upgrade"), lines.get(0).getString());
            assertEquals("", lines.get(1).getString());
            assertTrue(lines.get(3).getString().startsWith(" ") && lines.get(5).getString().endsWith("ingredients.value"));
        }
    }

    @Test
    void wuchouTraitStacksEvery54TicksWhileHeldAndMultipliesTheNextHit() {
        ServerPlayer player = TestGame.player();
        // hold returns the stack in hand, so its NBT can be set after it is already held.
        ItemStack tetra = hold(Items.f_42616_);
        tetra.m_41784_().m_128359_("sword/blade_material", "metal/wuchou_ingot");
        // One tick starts the count, then 108 ticks cover two more 54-tick periods, giving 3
        // stacks.
        ticks(1);
        ticks(54 * 2);
        assertEquals(3, player.getPersistentData().m_128451_("TheMassesTravelsWuchouThoughtCorrectionStacks"));
        Zombie zombie = target(1000.0D, 2.0D);
        float attack = (float) player.m_21133_(Attributes.f_22281_);
        hit(zombie);
        // Three stacks make the hit deal 4x attack: with attack 7, health becomes 1000 - 28 = 972.
        assertEquals(1000.0F - attack * 4.0F, zombie.m_21223_(), 0.01F);
        // Landing the hit spends all the stacks.
        assertEquals(0, player.getPersistentData().m_128451_("TheMassesTravelsWuchouThoughtCorrectionStacks"));
    }

    @Test
    void finaleRefusalTraitCutsMaxHealthOnAboutOneHitInEight() {
        ItemStack tetra = hold(Items.f_42616_);
        // The trait is read from this NBT key, here placed on a vanilla item.
        tetra.m_41784_().m_128405_("sword/blade:finale_refusal", 1);
        int stacked = 0;
        for (int i = 0; i < 100; i++) {
            // Each trial uses a fresh zombie, placed 0.01 further along than the last.
            Zombie zombie = target(1000.0D, 2.0D, i * 0.01D);
            hit(zombie);
            int stacks = zombie.getPersistentData().m_128451_("TheMassesTravelsFinaleRefusalStacks");
            if (stacks == 1) {
                stacked++;
                // A stacked zombie loses 12.23% of its max health: 1000 * 0.8777 = 877.7.
                assertEquals(1000.0D * (1.0D - 0.1223D), zombie.m_21233_(), 1.0E-3D);
            }
            zombie.m_146870_();
        }
        // At 1 in 8, 100 hits give about 12.5 stacked zombies; the bounds 1 to 29 leave a wide
        // margin.
        assertTrue(stacked > 0 && stacked < 30, "stacked " + stacked);
    }
}
