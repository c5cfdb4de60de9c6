/*
 * Integration tests for the Amiya boss. The main test follows the full cycle: placing and charging
 * the All or Nothing altar, starting the ritual with Ending Body, the summon tick, and targeting,
 * music and boss bar. It then checks damage scaling, the block on natural spawns, and on death the
 * loot, advancements, altar restore and cleanup. The other tests cover the saved health on reload,
 * repeated hurt animations seen on the client, the half-health damage rise with the long-range
 * blink, and the third Cinder mark. Arena-based tests spawn into their own numbered arenas; shared
 * state such as invulnerability and the held item is reset in finally blocks.
 */
package com.gallevia.themassestravels.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.TheMassesTravelsMod;
import com.gallevia.themassestravels.client.sound.AmiyaBossMusicSound;
import com.gallevia.themassestravels.content.amiya.common.block.entity.AllOrNothingBlockEntity;
import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;
import com.gallevia.themassestravels.registry.ModBlocks;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

import org.junit.jupiter.api.Test;

class AmiyaBossFightTest {
    /**
     * The hit point is the block centre raised by one, on the up face, as a click on the top of
     * the block would report.
     */
    private static BlockHitResult hitTop(BlockPos pos) {
        return new BlockHitResult(Vec3.m_82539_(pos).m_82520_(0.0D, 1.0D, 0.0D), Direction.UP, pos, false);
    }

    private static void ticks(IntegratedServer server, int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    private static boolean isHeld(ItemEntity drop, Item item) {
        return drop.m_32055_().m_150930_(item);
    }

    @Test
    void theAltarSummonsAmiyaAndHerDefeatDropsLootAndRestoresIt() throws Exception {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        ServerLevel level = server.m_129783_();
        // The floor is 4 blocks east of the level's shared spawn point, and the altar goes
        // directly on top of it.
        BlockPos floor = level.m_220360_().m_7918_(4, 0, 0);
        BlockPos altarPos = floor.m_7494_();
        player.m_6021_(level.m_220360_().m_123341_() + 0.5D, level.m_220360_().m_123342_() + 1.0D, level.m_220360_().m_123343_() + 0.5D);
        // The flag set here is set back to false in the finally block, so a failed assertion does
        // not leave the shared player changed.
        player.m_20331_(true);
        try {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ALL_OR_NOTHING.get()));
            // The altar is placed through the item's own use-on method at the top of the floor,
            // the same path a player's click takes.
            player.m_21205_().m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hitTop(floor)));
            assertEquals(ModBlocks.ALL_OR_NOTHING.get(), level.m_8055_(altarPos).m_60734_());
            AllOrNothingBlockEntity altar = (AllOrNothingBlockEntity) level.m_7702_(altarPos);

            // This checks the charge boundary: one tick short of CHARGE_DURATION_TICKS the altar
            // is not charged, and the next tick charges it.
            ticks(server, AllOrNothingBlockEntity.CHARGE_DURATION_TICKS - 1);
            assertFalse(altar.isCharged());
            server.tick();
            assertTrue(altar.isCharged());

            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ENDING_BODY.get()));
            // The ritual is started through the altar block state's use method while the player
            // holds Ending Body.
            level.m_8055_(altarPos).use(level, player, InteractionHand.MAIN_HAND, hitTop(altarPos));
            assertTrue(altar.isPerformingRitual());
            // After 54 ticks no Amiya may be within 16 blocks; the 55th tick is the one expected
            // to summon her.
            ticks(server, 54);
            assertTrue(level.m_6443_(AmiyaBossEntity.class, new AABB(altarPos).m_82400_(16.0D), e -> true).isEmpty());
            server.tick();

            // The altar block is gone once she appears and comes back only after her defeat.
            assertTrue(level.m_46859_(altarPos));
            AmiyaBossEntity amiya = level.m_6443_(AmiyaBossEntity.class, new AABB(altarPos).m_82400_(16.0D), e -> true).get(0);
            // Ending Body is the x3 variant (max health stops at the attribute's 1024 ceiling).
            assertEquals(60.0D, amiya.m_21133_(Attributes.f_22281_), 1.0E-6D);
            assertEquals(1024.0F, amiya.m_21223_(), 0.01F);
            assertTrue(advancementDone(server, player, "story/amiya_summoned"));

            // One more tick is needed before she has picked the player as her target and the
            // client music has started.
            server.tick();
            assertEquals(player, amiya.m_5448_());
            assertTrue(Minecraft.m_91087_().m_91106_().playing().stream().anyMatch(AmiyaBossMusicSound.class::isInstance));
            ServerBossEvent bar = bossBar(amiya);
            assertTrue(bar.getPlayers().contains(player));

            // One hit of 1000: x0.08 = 80, capped at 25, then her armour (45) leaves a fifth: 5.
            assertTrue(amiya.m_6469_(player.m_269291_().m_269075_(player), 1000.0F));
            assertEquals(1019.0F, amiya.m_21223_(), 0.01F);
            server.tick();
            // The boss bar is updated on the next tick, not during the hit, so progress is read
            // after a tick: 1019 / 1024.
            assertEquals(1019.0F / 1024.0F, bar.m_142717_(), 1.0E-4F);

            // A zombie 20 blocks from her is put through a natural finalize-spawn event, which
            // must be cancelled while she is alive.
            Zombie zombie = new Zombie(EntityType.f_20501_, level);
            zombie.m_6034_(amiya.m_20185_() + 20.0D, amiya.m_20186_(), amiya.m_20189_());
            MobSpawnEvent.FinalizeSpawn spawn = new MobSpawnEvent.FinalizeSpawn(zombie, level, zombie.m_20185_(), zombie.m_20186_(), zombie.m_20189_(),
                    new DifficultyInstance(level.m_46791_()), MobSpawnType.NATURAL, null, null);
            MinecraftForge.EVENT_BUS.post(spawn);
            assertTrue(spawn.isSpawnCancelled());

            amiya.m_6074_();
            // Fifteen ticks pass after the kill before she counts as removed and her drops are
            // present.
            ticks(server, 15);
            assertTrue(amiya.m_213877_());
            List<ItemEntity> drops = level.m_6443_(ItemEntity.class, amiya.m_20191_().m_82400_(4.0D), e -> true);
            Predicate<Item> dropped = item -> drops.stream().anyMatch(drop -> isHeld(drop, item));
            assertTrue(dropped.test(ModItems.AMIYA_BOSS_THEME_DISC.get()));
            assertTrue(dropped.test(ModItems.CIVILIZATION.get()));
            assertTrue(dropped.test(ModItems.QIYU_SMITHING_TEMPLATE.get()));
            // Resonance can drop as several stacks, so the counts are summed across all matching
            // drops before the 6 to 8 range check.
            int resonance = drops.stream().filter(drop -> isHeld(drop, ModItems.FINALE_RESONANCE.get())).mapToInt(drop -> drop.m_32055_().m_41613_()).sum();
            assertTrue(resonance >= 6 && resonance <= 8, "resonance " + resonance);
            assertTrue(drops.stream().anyMatch(drop -> drop.m_32055_().m_41720_() == Items.f_42690_));
            assertTrue(advancementDone(server, player, "story/amiya_defeated"));
            assertEquals(ModBlocks.ALL_OR_NOTHING.get(), level.m_8055_(altarPos).m_60734_());
            assertFalse(bar.getPlayers().contains(player));
            server.tick();
            assertFalse(Minecraft.m_91087_().m_91106_().playing().stream().anyMatch(AmiyaBossMusicSound.class::isInstance));
            // The dropped items are discarded so they do not stay in the shared level.
            drops.forEach(ItemEntity::m_146870_);
        } finally {
            player.m_20331_(false);
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    @Test
    void aSavedBossReloadsWithItsSavedHealth() {
        ServerLevel level = TestGame.server().m_129783_();
        AmiyaBossEntity saved = ModEntityTypes.AMIYA.get().m_20615_(level);
        CompoundTag tag = new CompoundTag();
        saved.m_20240_(tag);
        // Health is overwritten in the saved tag, so the reload must keep this value instead of
        // resetting her to full health.
        tag.m_128350_("Health", 300.0F);
        AmiyaBossEntity loaded = ModEntityTypes.AMIYA.get().m_20615_(level);
        loaded.m_20258_(tag);
        assertEquals(300.0F, loaded.m_21223_(), 0.01F);
    }

    @Test
    void theSameAnimationTwiceInARowPlaysTwiceOnTheClient() {
        Arena arena = new Arena(13);
        AmiyaBossEntity amiya = arena.spawn(ModEntityTypes.AMIYA.get(), 0.0D, 0.0D);
        arena.server.tick();
        assertTrue(amiya.m_6469_(amiya.m_269291_().m_269264_(), 10.0F));
        arena.server.tick();
        // The client's copy of the boss is looked up by entity id in the client level, since the
        // triggered animation is tracked there.
        AmiyaBossEntity seen = (AmiyaBossEntity) Minecraft.m_91087_().f_91073_.m_6815_(amiya.m_19879_());
        var controller = seen.getAnimatableInstanceCache().getManagerForId(seen.m_19879_()).getAnimationControllers().get("animation_controller");
        assertEquals("hurt", controller.getTriggeredAnimationName());
        int plays = controller.getTriggerCount();
        // Twenty ticks pass between the two hits; the second hit must raise the trigger count by
        // one even though the animation name is the same.
        arena.ticks(20);
        assertTrue(amiya.m_6469_(amiya.m_269291_().m_269264_(), 10.0F));
        arena.server.tick();
        assertEquals(plays + 1, controller.getTriggerCount());
        amiya.m_146870_();
    }

    @Test
    void belowHalfHealthSheTakesHalfAgainAsMuchAndBlinksToFarTargets() {
        Arena arena = new Arena(14);
        ServerPlayer challenger = arena.player("Amiya challenger", 0.0D, 6.0D);
        challenger.m_20331_(true);
        AmiyaBossEntity amiya = arena.spawn(ModEntityTypes.AMIYA.get(), 0.0D, 0.0D);
        try {
            arena.server.tick();
            assertEquals(challenger, amiya.m_5448_());
            // 100 x0.08 = 8, her armour keeps a fifth: 1.6; below half x0.12 = 12: 2.4.
            float before = amiya.m_21223_();
            amiya.m_6469_(challenger.m_269291_().m_269075_(challenger), 100.0F);
            assertEquals(1.6F, before - amiya.m_21223_(), 0.01F);
            while (amiya.m_21223_() > amiya.m_21233_() * 0.45F) amiya.m_21153_(amiya.m_21223_() - 25.0F);
            arena.ticks(21);
            before = amiya.m_21223_();
            amiya.m_6469_(challenger.m_269291_().m_269075_(challenger), 100.0F);
            assertEquals(2.4F, before - amiya.m_21223_(), 0.01F);

            BlockPos far = arena.centre.m_7918_(60, -1, 0);
            // A floor as wide as the arena's, so Blink Barrage's knockback cannot throw her target into the void.
            arena.layFloor(far);
            challenger.m_6021_(far.m_123341_() + 0.5D, far.m_123342_() + 1.0D, far.m_123343_() + 0.5D);
            // Once the skill she may be casting ends, she blinks in front of a target beyond 48 blocks.
            for (int i = 0; i < 300 && amiya.m_20270_(challenger) > 6.0F; i++) arena.server.tick();
            assertTrue(amiya.m_20270_(challenger) < 6.0F, "distance " + amiya.m_20270_(challenger));
        } finally {
            amiya.m_146870_();
            challenger.m_20331_(false);
            // The challenger was logged into this arena, so it is logged out here to leave the
            // server's player list as it was.
            arena.server.logout(challenger);
        }
    }

    @Test
    void theThirdCinderMarkBurnsOut() {
        Arena arena = new Arena(15);
        AmiyaBossEntity amiya = arena.spawn(ModEntityTypes.AMIYA.get(), 0.0D, 0.0D);
        Zombie marked = arena.spawn(EntityType.f_20501_, 3.0D, 0.0D);
        amiya.applyMark(marked);
        amiya.applyMark(marked);
        // Two marks leave the effect at amplifier 1 and deal no damage yet, so health is still at
        // its maximum.
        assertEquals(1, marked.m_21124_(ModMobEffects.CINDER_FINALE.get()).m_19564_());
        assertEquals(marked.m_21233_(), marked.m_21223_(), 0.0F);
        amiya.applyMark(marked);
        // The third mark removes the effect and deals damage in its place.
        assertFalse(marked.m_21023_(ModMobEffects.CINDER_FINALE.get()));
        assertTrue(marked.m_21223_() < marked.m_21233_());
        amiya.m_146870_();
        marked.m_146870_();
    }

    private static boolean advancementDone(IntegratedServer server, ServerPlayer player, String path) {
        // The advancement is looked up under the mod's own id, and a missing one fails with its
        // path instead of a null error.
        var advancement = server.m_129889_().m_136041_(TheMassesTravelsMod.id(path));
        assertNotNull(advancement, path);
        return player.m_8960_().m_135996_(advancement).m_8193_();
    }

    private static ServerBossEvent bossBar(AmiyaBossEntity amiya) throws ReflectiveOperationException {
        // The boss bar is read from the entity's private field named bossEvent by reflection, so
        // renaming that field breaks this test.
        Field field = AmiyaBossEntity.class.getDeclaredField("bossEvent");
        field.setAccessible(true);
        return (ServerBossEvent) field.get(amiya);
    }
}
