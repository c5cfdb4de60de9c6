/*
 * Tests blocks and effects in the world around the shared player: blocks are placed at offsets
 * from the player, mobs from Spawn.near are moved onto them, and the server is ticked until the
 * block's behaviour shows in health, effects, attributes or recorded damage types. Client-side
 * checks run on the local player and post Forge events directly, as do the furnace fuel checks.
 */
package com.gallevia.themassestravels.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.compat.torchesbecomesunlight.TorchRewardCompat;
import com.gallevia.themassestravels.content.thought.common.block.entity.RefineTruthBlockEntity;
import com.gallevia.themassestravels.registry.ModBlocks;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.Test;

class BlocksAndEffectsTest {
    private static void tick(int ticks) {
        IntegratedServer server = TestGame.server();
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /** A block beside the player at the given offset (east, up, south). */
    private static BlockPos place(Block block, int dx, int dy, int dz) {
        ServerPlayer player = TestGame.player();
        // Offsets the player's block position; flag 3 places the block with neighbour updates and
        // sends it to clients.
        BlockPos pos = player.m_20183_().m_7918_(dx, dy, dz);
        player.m_9236_().m_7731_(pos, block.m_49966_(), 3);
        return pos;
    }

    /** The damage type of each hit the entity takes from now on. */
    private static List<String> hitsOn(LivingEntity entity) {
        List<String> hits = new ArrayList<>();
        // The listener stays registered for the rest of the run and records only hits on this
        // exact entity instance.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, event -> {
            if (event.getEntity() == entity) hits.add(event.getSource().m_19385_());
        });
        return hits;
    }

    private static <T extends LivingEntity> T standIn(EntityType<T> type, BlockPos pos) {
        T mob = Spawn.near(type, 100.0D);
        // Moves the mob to the centre of the block's column at the block's height.
        mob.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        return mob;
    }

    @Test
    void extremeGravityPullsAFallerDownFasterAndCancelsItsFallDamage() {
        Zombie heavy = Spawn.near(EntityType.f_20501_, 100.0D);
        Zombie plain = Spawn.near(EntityType.f_20501_, 100.0D);
        // Both fall from 20 blocks above their spawn and stand 4 blocks apart, so they cannot land
        // on each other.
        heavy.m_6034_(heavy.m_20185_(), heavy.m_20186_() + 20.0D, heavy.m_20189_() - 2.0D);
        plain.m_6034_(plain.m_20185_(), plain.m_20186_() + 20.0D, plain.m_20189_() + 2.0D);
        heavy.m_7292_(new MobEffectInstance(ModMobEffects.EXTREME_GRAVITY.get(), 1000));
        int heavyLanded = -1;
        int plainLanded = -1;
        // Ticks until the plain zombie lands or 100 ticks pass; the heavy one must have landed on
        // an earlier tick.
        for (int t = 1; t <= 100 && plainLanded < 0; t++) {
            tick(1);
            if (heavyLanded < 0 && heavy.m_20096_()) heavyLanded = t;
            if (plainLanded < 0 && plain.m_20096_()) plainLanded = t;
        }
        assertTrue(heavyLanded > 0 && heavyLanded < plainLanded, heavyLanded + " vs " + plainLanded);
        // The heavy zombie keeps full health, while the plain one loses more than 10 from the
        // fall.
        assertEquals(100.0F, heavy.m_21223_());
        assertTrue(plain.m_21223_() < 90.0F);
    }

    @Test
    void lateranoSkyHurtsWhatIsInsideIt() {
        BlockPos pos = place(ModBlocks.LATERANO_SKY.get(), -3, 1, 3);
        Zombie zombie = standIn(EntityType.f_20501_, pos);
        List<String> hits = hitsOn(zombie);
        tick(1);
        // One tick inside the block deals 2, recorded as a single hit of the block's own damage
        // type.
        assertEquals(98.0F, zombie.m_21223_());
        assertEquals(List.of("sarkazs_furnace_side_fables.laterano_sky"), hits);
    }

    @Test
    void theDreamBrickCarpetPutsAllButBossesToSleep() {
        BlockPos pos = place(ModBlocks.DREAM_BRICK_CARPET.get(), 3, 0, -3);
        Zombie zombie = standIn(EntityType.f_20501_, pos);
        WitherBoss wither = standIn(EntityType.f_20496_, pos);
        tick(1);
        // One tick on the carpet gives the zombie 60 ticks of dreaming, while the wither gets
        // none.
        assertEquals(60, zombie.m_21124_(ModMobEffects.DREAMING.get()).m_19557_());
        assertFalse(wither.m_21023_(ModMobEffects.DREAMING.get()));
        zombie.m_146870_();
        wither.m_146870_();
    }

    @Test
    void theAltarWaveHitsWithinItsRingAndSparesBattleBosses() {
        BlockPos pos = place(ModBlocks.ORIGINIUM_ALTAR.get(), 0, 0, -5);
        // Near is 4 blocks from the altar, far 10 blocks, and the boss 4 blocks but tagged as a
        // battle boss.
        Zombie near = standIn(EntityType.f_20501_, pos.m_7918_(4, 0, 0));
        Zombie far = standIn(EntityType.f_20501_, pos.m_7918_(0, 0, 10));
        Zombie boss = standIn(EntityType.f_20501_, pos.m_7918_(-4, 0, 0));
        boss.getPersistentData().m_128359_(TorchRewardCompat.BOSS_DATA_TAG, "test");
        List<String> hits = hitsOn(near);
        // 170 ticks in total covers the altar's wait before its wave reaches the near zombie.
        tick(140 + 12 + 16 + 2);
        // Near took 15 from one hit of the shockwave type, while far and the boss are untouched.
        assertEquals(85.0F, near.m_21223_());
        assertEquals(List.of("sarkazs_furnace_side_fables.originium_shockwave"), hits);
        assertEquals(100.0F, far.m_21223_());
        assertEquals(100.0F, boss.m_21223_());
        Level level = near.m_9236_();
        // Replaces the altar with air so it sends no more waves in later tests.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    @Test
    void theIceCrystalChillsThenFreezesAndFrozenClearsClientInput() {
        BlockPos pos = place(ModBlocks.ORIGINIUM_ICE_CRYSTAL.get(), -5, 0, 0);
        Zombie zombie = standIn(EntityType.f_20501_, pos.m_7918_(3, 0, 0));
        // 322 ticks lets the first wave reach the zombie 3 blocks from the crystal and apply
        // chill.
        tick(300 + 12 + 10);
        assertTrue(zombie.m_21023_(ModMobEffects.CHILL.get()));
        // Chill runs out before the next wave; a second source keeps it on
        zombie.m_7292_(new MobEffectInstance(ModMobEffects.CHILL.get(), 400));
        // After 340 more ticks chill is gone and frozen is present, so a wave reaching a
        // still-chilled mob swaps chill for frozen.
        tick(340);
        assertFalse(zombie.m_21023_(ModMobEffects.CHILL.get()));
        assertTrue(zombie.m_21023_(ModMobEffects.FROZEN.get()));
        assertEquals(0.0D, zombie.m_21133_(Attributes.f_22279_), 1.0E-9D); // pinned: no movement speed

        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        local.m_7292_(new MobEffectInstance(ModMobEffects.FROZEN.get(), 200));
        Input input = new Input();
        input.f_108568_ = true;
        input.f_108567_ = 1.0F;
        // Both input values set above are cleared by the frozen handler when the event is posted
        // for a frozen local player.
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(local, input));
        assertFalse(input.f_108568_);
        assertEquals(0.0F, input.f_108567_);
        local.m_21195_(ModMobEffects.FROZEN.get());
    }

    private static int burnTime(Item item) {
        // The event starts at −1, so −1 after posting means no handler set a burn time for the
        // item.
        FurnaceFuelBurnTimeEvent event = new FurnaceFuelBurnTimeEvent(new ItemStack(item), -1);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getBurnTime();
    }

    @Test
    void soulSpiritFuelsFurnacesAndItsBlockChargesRefineTruthWhenSneaking() {
        TestGame.server();
        assertEquals(1800, burnTime(ModItems.SOUL_SPIRIT_MATTER.get()));
        // The block burns 16200, which is 9 × 1800, and the rod 500.
        assertEquals(16200, burnTime(ModItems.SOUL_SPIRIT_BLOCK.get()));
        assertEquals(500, burnTime(ModItems.SOUL_SPIRIT_ROD.get()));
        assertEquals(-1, burnTime(Items.f_42416_));

        ServerPlayer player = TestGame.player();
        BlockPos pos = place(ModBlocks.REFINE_TRUTH.get(), -5, 0, -5);
        RefineTruthBlockEntity machine = (RefineTruthBlockEntity) player.m_9236_().m_7702_(pos);
        machine.setCharge(100); // a machine that has run for a while
        ItemStack blocks = new ItemStack(ModItems.SOUL_SPIRIT_BLOCK.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, blocks);
        player.m_20260_(true);
        blocks.m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false)));
        player.m_20260_(false);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // One sneaking use adds 225 charge (100 → 325) and takes one block from the stack of 2,
        // and the space above the machine stays empty, so no block was placed.
        assertEquals(325, machine.getCharge());
        assertEquals(1, blocks.m_41613_());
        assertTrue(player.m_9236_().m_46859_(pos.m_7494_()));
    }
}
