/*
 * Tests for loot, registration and creative-tab content. The random-book loot function is rolled
 * repeatedly to check its level range and which enchantments it may pick. The paintings, the boss
 * disc and the eight mod tabs are looked up or built, and the vanilla tab events are posted on the
 * mod event bus to capture what the mod adds to them. A marked furnace is loaded through chunk
 * events to check the one-time coal top-up.
 */
package com.gallevia.themassestravels.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.common.event.PlaceInMemoryLootHandler;
import com.gallevia.themassestravels.common.loot.RandomBookEnchantLootFunction;
import com.gallevia.themassestravels.registry.ModCreativeTabs;
import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModSounds;

import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class LootAndTabsTest {
    @Test
    void theRandomBookLootFunctionWritesOneDiscoverableEnchantmentAtOneToThree() {
        // The function is deserialized from JSON holding only its id, through its loot-function
        // type's serializer, with a null deserialization context.
        LootItemFunction function = (LootItemFunction) RandomBookEnchantLootFunction.TYPE.get().m_79331_().m_7561_(
                JsonParser.parseString("{\"function\":\"sarkazs_furnace_side_fables:random_book_enchant\"}").getAsJsonObject(), null);
        // The context uses the overworld, no loot parameters and luck 0.
        LootContext context = new LootContext(new LootParams(TestGame.server().m_129783_(), Map.of(), 0.0F), RandomSource.m_216327_());
        // Two hundred rolls make an out-of-range level or a forbidden enchantment very likely to
        // show up, since each roll is random.
        for (int roll = 0; roll < 200; roll++) {
            ItemStack book = function.apply(new ItemStack(Items.f_42690_), context);
            Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(book);
            assertEquals(1, enchantments.size());
            Map.Entry<Enchantment, Integer> only = enchantments.entrySet().iterator().next();
            assertTrue(only.getValue() >= 1 && only.getValue() <= 3);
            assertTrue(only.getKey().m_6592_());
            // Annihilation and True Reduction must never be picked, even though they may pass the
            // check above.
            assertFalse(only.getKey() == ModEnchantments.ANNIHILATION.get() || only.getKey() == ModEnchantments.TRUE_REDUCTION.get());
        }
    }

    @Test
    void thePaintingsAndTheDiscAreRegistered() {
        TestGame.server();
        for (String name : List.of("shuang_wang_ji", "tian_shi_zhi_cheng", "chong_jing_wei_lai", "wu_xia_zhi_ri", "dun_ru_she_na",
                "wei_zhi_de_bi_hua")) {
            // The painting name is passed as the assertion message so a failure names the missing
            // variant.
            assertNotNull(ForgeRegistries.PAINTING_VARIANTS.getValue(new ResourceLocation("sarkazs_furnace_side_fables", name)), name);
        }
        // The disc is cast to RecordItem to read the sound it plays, which must be the same object
        // as the registered boss theme.
        assertSame(ModSounds.AMIYA_BOSS_THEME.get(), ((RecordItem) ModItems.AMIYA_BOSS_THEME_DISC.get()).m_43051_());
    }

    @Test
    void theEightTabsListTheirItemsAndTheVanillaTabsGetTheDiscHammerAndBooks() {
        TestGame.server();
        assertEquals(8, ModCreativeTabs.TABS.getEntries().size());
        for (RegistryObject<CreativeModeTab> tab : ModCreativeTabs.TABS.getEntries()) {
            // Each tab's display items are built first, since its item list is read only after
            // this step.
            tab.get().m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
            assertFalse(tab.get().m_261235_().isEmpty(), tab.getId().toString());
            // No mod tab may list the Prophet's Horn.
            assertFalse(tab.get().m_262433_(new ItemStack(ModItems.PROPHETS_HORN.get())), "no torchesbecomesunlight here");
        }

        // A content event for a vanilla tab is built by hand and posted on the mod bus, so only
        // the mod's own listeners add entries.
        BuildCreativeModeTabContentsEvent tools = new BuildCreativeModeTabContentsEvent(null, CreativeModeTabs.f_256869_, true);
        FMLJavaModLoadingContext.get().getModEventBus().post(tools);
        // The order matters: the disc must come before the hammer, and nothing else is added.
        assertEquals(List.of(ModItems.AMIYA_BOSS_THEME_DISC.get(), ModItems.IRON_HAMMER.get()),
                tools.getEntries().stream().map(entry -> entry.getKey().m_41720_()).toList());

        BuildCreativeModeTabContentsEvent ingredients = new BuildCreativeModeTabContentsEvent(null, CreativeModeTabs.f_256968_, true);
        FMLJavaModLoadingContext.get().getModEventBus().post(ingredients);
        assertEquals(13, ingredients.getEntries().size());
        // Entry 0 is expected to be a single-enchantment stack of Apoptosis V; the other 12
        // entries are only counted.
        assertEquals(Map.of(ModEnchantments.APOPTOSIS.get(), 5), EnchantmentHelper.m_44831_(ingredients.getEntries().get(0).getKey()));
    }

    @Test
    void markedFurnaceCoalBecomesFiveToEightOnceWhenItsChunkLoads() {
        IntegratedServer server = TestGame.server();
        ServerLevel level = server.m_129783_();
        BlockPos pos = new BlockPos(100, 64, 100);
        // The furnace is placed at 100, 64, 100; its chunk is 100 >> 4 = 6 on both x and z.
        level.m_7731_(pos, Blocks.f_50094_.m_49966_(), 3);
        FurnaceBlockEntity furnace = (FurnaceBlockEntity) level.m_7702_(pos);
        ItemStack coal = new ItemStack(Items.f_42413_);
        // The marker lives in the coal stack's own tag, and the load handler looks for it to
        // decide whether to top the stack up.
        coal.m_41784_().m_128379_(PlaceInMemoryLootHandler.FURNACE_MARKER, true);
        furnace.m_6836_(1, coal);
        LevelChunk chunk = level.m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);

        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level, false));
        // Two ticks pass before reading the slot, so the top-up may happen after the load event
        // rather than inside it.
        server.tick();
        server.tick();
        int count = furnace.m_8020_(1).m_41613_();
        assertTrue(count >= 5 && count <= 8, "coal: " + count);
        // The marker is removed once the stack is filled, which is what stops a second top-up.
        assertFalse(furnace.m_8020_(1).m_41783_().m_128471_(PlaceInMemoryLootHandler.FURNACE_MARKER));

        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level, false));
        server.tick();
        server.tick();
        // A second load of the same chunk must leave the count unchanged.
        assertEquals(count, furnace.m_8020_(1).m_41613_());
    }
}
