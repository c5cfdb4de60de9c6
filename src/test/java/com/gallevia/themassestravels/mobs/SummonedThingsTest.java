/*
 * Tests items that summon or bind entities. useOnFloor makes a player use an item on the top face
 * of a floor block, and near then finds the living entities that appeared within 20 blocks of the
 * arena centre. Each test ticks the server and checks what the summoned thing does: how it moves,
 * whom it hurts or spares, who can ride or steer it, how long it lasts, and how beacons cage and
 * summon. Each test takes its own arena index, so summoned things from one test stay apart from
 * the others.
 */
package com.gallevia.themassestravels.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.BeaconOfYesteryearEntity;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.BeaconOfYesteryearCageService;
import com.gallevia.themassestravels.content.creativity.common.entity.LastBitOfCreativityEntity;
import com.gallevia.themassestravels.content.tuoshenglianzuo.common.entity.SpecialTuoshengLianzuoEntity;
import com.gallevia.themassestravels.content.tuoshenglianzuo.common.entity.TuoshengLianzuoEntity;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModGameRules;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SummonedThingsTest {
    /** The player uses the item in the main hand on the top of the floor block at (dx, dz) from the arena centre. */
    private static void useOnFloor(Arena arena, ServerPlayer player, Item item, int dx, int dz) {
        // The arena centre is the air block above the floor, so -1 selects the stone itself.
        BlockPos floor = arena.centre.m_7918_(dx, -1, dz);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        BlockHitResult hit = new BlockHitResult(Vec3.m_82539_(floor).m_82520_(0.0D, 1.0D, 0.0D), Direction.UP, floor, false);
        // Calls the held item's m_6225_ directly with a context built from the player, the main
        // hand and the hit, so the item's own placement code runs.
        player.m_21205_().m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    private static <T extends LivingEntity> List<T> near(Arena arena, Class<T> type) {
        // Only entities that pass m_6084_ are returned, inside the centre block's box grown by 20
        // in every direction.
        return arena.level.m_6443_(type, new AABB(arena.centre).m_82400_(20.0D), LivingEntity::m_6084_);
    }

    @Test
    void theLotusEggSpawnsADriftingLotusThatKillsWhatItTouchesAndExpires() {
        Arena arena = new Arena(8);
        ServerPlayer player = arena.player("Lotus user", 0.0D, -6.0D);
        useOnFloor(arena, player, ModItems.TUOSHENG_LIANZUO_SPAWN_EGG.get(), 0, 0);
        TuoshengLianzuoEntity lotus = near(arena, TuoshengLianzuoEntity.class).get(0);
        Zombie zombie = arena.spawn(EntityType.f_20501_, 0.0D, 6.0D);
        zombie.m_21557_(true);
        double startZ = lotus.m_20189_();
        arena.server.tick();
        // After one tick the lotus's offsets from its start, summed over both horizontal axes,
        // must total 0.3.
        assertEquals(0.3D, Math.abs(lotus.m_20189_() - startZ) + Math.abs(lotus.m_20185_() - 0.5D - arena.centre.m_123341_()), 1.0E-6D);
        arena.ticks(30);
        assertFalse(zombie.m_6084_());

        ServerPlayer rider = arena.player("Lotus rider", lotus.m_20185_(), lotus.m_20189_());
        lotus.m_6096_(rider, InteractionHand.MAIN_HAND);
        assertEquals(lotus, rider.m_20202_());
        rider.m_8127_();
        arena.server.logout(rider);

        // Ticks until the lotus's f_19797_ count reaches 1199; it must still be alive then, and
        // after 12 more ticks it must be removed as KILLED.
        arena.ticks(1199 - lotus.f_19797_);
        assertTrue(lotus.m_6084_());
        arena.ticks(12);
        assertEquals(Entity.RemovalReason.KILLED, lotus.m_146911_());
        arena.server.logout(player);
    }

    @Test
    void creativePlayersAreSparedOnlyWhenTheGameRuleIsOff() {
        Arena arena = new Arena(9);
        GameRules.BooleanValue rule = arena.level.m_46469_().m_46170_(ModGameRules.LIAN_KILL_CREATIVE);
        ServerPlayer creative = arena.player("Creative", 0.0D, 0.0D);
        creative.m_150110_().f_35937_ = true;
        TuoshengLianzuoEntity lotus = arena.spawn(ModEntityTypes.TUOSHENG_LIANZUO.get(), 0.0D, 0.0D);
        try {
            // With the rule off, a tick with the lotus in place must not produce the death message
            // for the creative player.
            rule.m_46246_(false, arena.server);
            arena.server.tick();
            assertFalse(creative.receivedMessages().stream().anyMatch(m -> m.getString().equals("Creative was run down by a lotus")));
            rule.m_46246_(true, arena.server);
            // The lotus is moved onto the player so that contact is sure on the next tick.
            lotus.m_6021_(creative.m_20185_(), creative.m_20186_(), creative.m_20189_());
            arena.server.tick();
            // The lotus kills; the player's vitals (a life point) may still revive them.
            assertTrue(creative.receivedMessages().stream().anyMatch(m -> m.getString().equals("Creative was run down by a lotus")));
        } finally {
            // The rule is set back to true even if an assertion failed, so later tests see it on.
            rule.m_46246_(true, arena.server);
            lotus.m_146870_();
            arena.server.logout(creative);
        }
    }

    @Test
    void sneakUseSpawnsTheOwnersSteerableSpecialLotusThatSparesItsOwner() {
        Arena arena = new Arena(10);
        ServerPlayer owner = arena.player("Lotus owner", 0.0D, -3.0D);
        // Sneaking only while the egg is used makes it yield the special lotus bound to this
        // player, with 512 health.
        owner.m_20260_(true);
        useOnFloor(arena, owner, ModItems.TUOSHENG_LIANZUO_SPAWN_EGG.get(), 0, 0);
        owner.m_20260_(false);
        SpecialTuoshengLianzuoEntity lotus = near(arena, SpecialTuoshengLianzuoEntity.class).get(0);
        assertEquals(owner.m_20148_(), lotus.getLotusOwner());
        assertEquals(512.0F, lotus.m_21223_(), 0.0F);

        lotus.m_6096_(owner, InteractionHand.MAIN_HAND);
        assertEquals(lotus, owner.m_20202_());
        Vec3 start = lotus.m_20182_();
        // Holding f_20902_ at 1 for 20 ticks must carry the lotus more than 2 blocks while the
        // owner stays alive.
        owner.f_20902_ = 1.0F;
        arena.ticks(20);
        owner.f_20902_ = 0.0F;
        assertTrue(owner.m_6084_());
        assertTrue(lotus.m_20182_().m_82554_(start) > 2.0D, "steered " + lotus.m_20182_().m_82554_(start));
        arena.ticks(1300);
        // 1300 more ticks is longer than the plain lotus lasted in the test above, yet this lotus
        // must still be present.
        assertFalse(lotus.m_213877_());
        owner.m_8127_();
        lotus.m_146870_();
        arena.server.logout(owner);
    }

    @Test
    void theBeaconItemPlacesBeaconsAndCagesTargetsThatStayPinnedUntilReleased() {
        Arena arena = new Arena(11);
        ServerPlayer player = arena.player("Beacon user", 0.0D, -8.0D);
        useOnFloor(arena, player, ModItems.BEACON_OF_YESTERYEAR.get(), 4, 0);
        BeaconOfYesteryearEntity placed = near(arena, BeaconOfYesteryearEntity.class).get(0);
        // A beacon placed on the floor starts out of cage mode.
        assertFalse(placed.isCageMode());

        Zombie zombie = arena.spawn(EntityType.f_20501_, -4.0D, 0.0D);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BEACON_OF_YESTERYEAR.get()));
        player.m_21205_().m_41720_().m_6880_(player.m_21205_(), player, zombie, InteractionHand.MAIN_HAND);
        assertTrue(BeaconOfYesteryearCageService.isCaged(zombie));
        Vec3 anchor = zombie.m_20182_();
        zombie.m_6021_(anchor.f_82479_ + 3.0D, anchor.f_82480_, anchor.f_82481_);
        arena.server.tick();
        // The zombie was moved 3 blocks away, yet one tick later it must be back exactly at its
        // anchor.
        assertEquals(anchor, zombie.m_20182_());
        arena.ticks(40);
        assertFalse(BeaconOfYesteryearCageService.isCaged(zombie));
        // After 40 ticks the cage has lapsed, and only one beacon entity, the placed one, is alive
        // near the centre.
        assertEquals(1, near(arena, BeaconOfYesteryearEntity.class).size());

        player.m_21205_().m_41720_().m_6880_(player.m_21205_(), player, zombie, InteractionHand.MAIN_HAND);
        assertTrue(BeaconOfYesteryearCageService.isCaged(zombie));
        player.m_20260_(true);
        // Using the beacon on a caged target while sneaking releases it at once.
        player.m_21205_().m_41720_().m_6880_(player.m_21205_(), player, zombie, InteractionHand.MAIN_HAND);
        player.m_20260_(false);
        assertFalse(BeaconOfYesteryearCageService.isCaged(zombie));
        zombie.m_146870_();
        placed.m_146870_();
        arena.server.logout(player);
    }

    @Test
    void lastBitOfCreativityWalksStraightHurtsWhatItMeetsAndWakesBeacons() {
        Arena arena = new Arena(12);
        ServerPlayer player = arena.player("Creativity user", -10.0D, -10.0D);
        player.m_146922_(0.0F);
        useOnFloor(arena, player, ModItems.LAST_BIT_OF_CREATIVITY.get(), 0, 0);
        LastBitOfCreativityEntity creativity = near(arena, LastBitOfCreativityEntity.class).get(0);
        double startZ = creativity.m_20189_();
        arena.ticks(20);
        // Twenty ticks at 0.045 blocks per tick make 0.9 blocks along z.
        assertEquals(20 * 0.045D, creativity.m_20189_() - startZ, 1.0E-6D);

        ServerPlayer victim = arena.player("Creativity victim", 0.0D, creativity.m_20189_() - arena.centre.m_123343_() + 0.5D);
        // Waits up to 40 ticks for the victim's first damage; the loss must then be exactly 20.
        for (int i = 0; i < 40 && victim.m_21223_() == victim.m_21233_(); i++) arena.server.tick();
        assertEquals(victim.m_21233_() - 20.0F, victim.m_21223_(), 0.01F);
        double turnedAt = creativity.m_20189_();
        arena.ticks(2);
        // Two ticks after the hit, z has dropped below where it stood, so it is now heading back
        // the way it came.
        assertTrue(creativity.m_20189_() < turnedAt);

        // This beacon sits 5 blocks behind the centre, in the creativity's return path, and the
        // loop waits up to 200 ticks for it to be removed.
        useOnFloor(arena, player, ModItems.BEACON_OF_YESTERYEAR.get(), 0, -5);
        BeaconOfYesteryearEntity beacon = near(arena, BeaconOfYesteryearEntity.class).get(0);
        for (int i = 0; i < 200 && !beacon.m_213877_(); i++) arena.server.tick();
        assertTrue(beacon.m_213877_());
        Mob summoned = near(arena, Mob.class).stream()
                .filter(mob -> mob.getPersistentData().m_128471_("TheMassesTravelsBeaconOfYesteryearSummoned")).findFirst().orElseThrow();
        assertEquals(victim, summoned.m_5448_());
        summoned.m_146870_();
        creativity.m_146870_();
        arena.server.logout(victim);
        arena.server.logout(player);
    }
}
