/*
 * Tests the mod's mobs in a running integrated game. Each test builds its own Arena with a
 * different index, spawns the mobs and victims it needs on that stone floor, advances the server
 * tick by tick and checks health, movement, projectiles, drops, effects or spawn rules. eventTicks
 * turns "something happened this tick" into a list of tick numbers, so the timing tests can
 * compare gaps between hits or shots. dropped kills many fresh mobs one after another and totals
 * the matching items they leave behind. Most tests remove what they spawned, or log out their
 * players, before returning.
 */
package com.gallevia.themassestravels.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.content.dark.common.entity.SarkazCrossbowmanEntity;
import com.gallevia.themassestravels.content.dark.common.entity.SarkazGreatswordsmanEntity;
import com.gallevia.themassestravels.content.dark.common.entity.TestSarkazEntity;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.kuilong.common.entity.KuilongBossEntity;
import com.gallevia.themassestravels.content.laterano.common.entity.SakotaUpliftEntity;
import com.gallevia.themassestravels.content.soulspirit.common.entity.FocusedSoulRemnantEntity;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.Test;

class MobsTest {
    @Test
    void kuilongChasesAtItsAttributeSpeedAndHitsEverythingAroundIt() {
        // Index 1 puts this floor at an offset of (300, 0, 300) from spawn, and each test's index
        // moves its floor a further 300 blocks along one axis, away from the others.
        Arena arena = new Arena(1);
        KuilongBossEntity kuilong = arena.spawn(ModEntityTypes.KUILONG.get(), -8.0D, 0.0D);
        Zombie near = arena.spawn(EntityType.f_20501_, 8.0D, 0.0D);
        // The two zombies start 16 blocks from the kuilong, and the second sits 2 blocks off the
        // line between them, so killing both needs more than one single-target hit.
        Zombie beside = arena.spawn(EntityType.f_20501_, 8.0D, 2.0D);
        double startX = kuilong.m_20185_();
        arena.ticks(20);
        // After 20 ticks it must have gained more than 2 blocks toward the zombies; the message
        // reports the real distance if the check fails.
        assertTrue(kuilong.m_20185_() - startX > 2.0D, "moved " + (kuilong.m_20185_() - startX));
        arena.ticks(100);
        assertFalse(near.m_6084_());
        assertFalse(beside.m_6084_());
        // Removed so the boss does not keep acting during later server ticks.
        kuilong.m_146870_();
    }

    @Test
    void theGreatswordsmanHitsForEightOnceEvery40Ticks() {
        Arena arena = new Arena(2);
        // Three blocks away keeps the victim in reach, and player() gives it 200 health, so three
        // hits of 8 leave it alive to be measured.
        ServerPlayer victim = arena.player("Greatsword victim", 3.0D, 0.0D);
        SarkazGreatswordsmanEntity swordsman = arena.spawn(ModEntityTypes.SARKAZ_GREATSWORDSMAN.get(), 0.0D, 0.0D);
        List<Float> losses = new ArrayList<>();
        // A one-element array lets the lambda below store the last seen health, since a lambda
        // cannot reassign a captured local.
        float[] health = {victim.m_21223_()};
        List<Integer> hitTicks = eventTicks(arena, 3, () -> {
            // A tick counts as a hit only when health fell since the previous tick; the size of
            // the drop is kept, and health is re-read either way, so a rise is just remembered.
            boolean hit = victim.m_21223_() < health[0];
            if (hit) losses.add(health[0] - victim.m_21223_());
            health[0] = victim.m_21223_();
            return hit;
        });
        assertEquals(3, hitTicks.size());
        assertEquals(8.0F, losses.get(0), 0.01F);
        // Hits recorded at ticks 10, 50 and 90 give gaps of 40 and 40, which is what these two
        // checks require.
        assertEquals(40, hitTicks.get(1) - hitTicks.get(0));
        assertEquals(40, hitTicks.get(2) - hitTicks.get(1));
        swordsman.m_146870_();
        arena.server.logout(victim);
    }

    @Test
    void theCrossbowmanShootsArrowsOfFiveEvery47Ticks() {
        Arena arena = new Arena(3);
        ServerPlayer victim = arena.player("Crossbow victim", 10.0D, 0.0D);
        SarkazCrossbowmanEntity crossbowman = arena.spawn(ModEntityTypes.SARKAZ_CROSSBOWMAN.get(), 0.0D, 0.0D);
        List<Arrow> arrows = new ArrayList<>();
        // addAll returns true only when new arrows were added, so a tick is recorded only when at
        // least one arrow owned by the crossbowman first appears within 32 blocks of the centre.
        List<Integer> shotTicks = eventTicks(arena, 2, () -> arrows.addAll(arena.level.m_6443_(Arrow.class,
                new AABB(arena.centre).m_82400_(32.0D), a -> a.m_19749_() == crossbowman && !arrows.contains(a))));
        assertEquals(2, shotTicks.size());
        // Only the first arrow's m_36789_ value is checked, against 5.
        assertEquals(5.0D, arrows.get(0).m_36789_(), 1.0E-6D);
        assertEquals(47, shotTicks.get(1) - shotTicks.get(0));
        crossbowman.m_146870_();
        arena.server.logout(victim);
    }

    /** Ticks the game until {@code happened} has been true after {@code count} ticks (at most 200), and says after which. */
    private static List<Integer> eventTicks(Arena arena, int count, BooleanSupplier happened) {
        List<Integer> ticks = new ArrayList<>();
        // The loop stops after 200 ticks or once count events are seen, so a mob that never acts
        // fails the size check instead of hanging; tick numbers start at 0, and callers only use
        // differences between them.
        for (int tick = 0; tick < 200 && ticks.size() < count; tick++) {
            arena.server.tick();
            if (happened.getAsBoolean()) ticks.add(tick);
        }
        return ticks;
    }

    @Test
    void testSarkazAddsTenTimesItsAttackAsDark() {
        Arena arena = new Arena(4);
        Zombie victim = arena.spawn(EntityType.f_20501_, 1.0D, 0.0D);
        int darkBefore = DarkService.getDarkAbundance(victim);
        TestSarkazEntity sarkaz = arena.spawn(ModEntityTypes.TEST_SARKAZ.get(), 0.0D, 0.0D);
        assertTrue(sarkaz.m_7327_(victim));
        // The victim's abundance must fall by exactly 80, floored at zero: a start of 100 expects
        // 20, a start of 50 expects 0.
        assertEquals(Math.max(0, darkBefore - 80), DarkService.getDarkAbundance(victim));
        sarkaz.m_146870_();
        victim.m_146870_();
    }

    @Test
    void deathDropsFollowTheirChances() {
        Arena arena = new Arena(16);
        // The bounds are wide so random drops pass: 400 greatswordsmen must yield between 12 and
        // 60 steak cans and cherries combined.
        assertBetween(12, 60, dropped(arena, ModEntityTypes.SARKAZ_GREATSWORDSMAN.get(), 400,
                stack -> stack.m_150930_(ModItems.PREMIUM_STEAK_CAN.get()) || stack.m_150930_(ModItems.SCREAM_CHERRY.get())));
        assertBetween(5, 40, dropped(arena, ModEntityTypes.SARKAZ_CROSSBOWMAN.get(), 400, stack -> stack.m_150930_(ModItems.MERCENARY_CROSSBOW.get())));
        // Counts item totals, not stacks, so one stack of three adds three.
        int matter = dropped(arena, ModEntityTypes.FOCUSED_SOUL_REMNANT.get(), 100, stack -> stack.m_150930_(ModItems.SOUL_SPIRIT_MATTER.get()));
        assertBetween(70, 150, matter);
    }

    private static void assertBetween(int low, int high, int value) {
        assertTrue(value >= low && value <= high, value + " not in " + low + ".." + high);
    }

    /** Kills {@code count} mobs of the type and counts the items dropped that match. */
    private static int dropped(Arena arena, EntityType<? extends LivingEntity> type, int count, Predicate<ItemStack> wanted) {
        int total = 0;
        for (int i = 0; i < count; i++) {
            // Every mob spawns at the arena centre, so each one's drops land near the same spot.
            LivingEntity mob = arena.spawn(type, 0.0D, 0.0D);
            mob.m_6074_();
            // Only live item entities within 2 blocks of the mob's box are counted; each is
            // removed after being counted, so the next mob's search does not find it again.
            for (ItemEntity drop : arena.level.m_6443_(ItemEntity.class, mob.m_20191_().m_82400_(2.0D), ItemEntity::m_6084_)) {
                if (wanted.test(drop.m_32055_())) total += drop.m_32055_().m_41613_();
                drop.m_146870_();
            }
            // The corpse is removed too, so 400 kills do not leave 400 entities in the level.
            mob.m_146870_();
        }
        return total;
    }

    @Test
    void naturalSarkazSpawnsNeedDryGroundOutsideTheExcludedBiomes() {
        Arena arena = new Arena(5);
        // The swordsman is created but never added to the level; it only serves as the subject of
        // the spawn check.
        SarkazGreatswordsmanEntity swordsman = ModEntityTypes.SARKAZ_GREATSWORDSMAN.get().m_20615_(arena.level);
        BlockPos ground = arena.centre;
        assertEquals(Event.Result.DEFAULT, positionCheck(swordsman, ground, MobSpawnType.NATURAL));
        // Five blocks above the floor there is only air, so a natural spawn there is denied, while
        // the same spot is allowed for a spawner on the next line.
        assertEquals(Event.Result.DENY, positionCheck(swordsman, ground.m_6630_(5), MobSpawnType.NATURAL));
        assertEquals(Event.Result.DEFAULT, positionCheck(swordsman, ground.m_6630_(5), MobSpawnType.SPAWNER));
        // Switching the chunk to f_48215_ must make even the grounded natural check deny; the
        // finally block sets PLAINS back whatever the check's outcome.
        arena.level.setBiome(new ChunkPos(ground), Biomes.f_48215_);
        try {
            assertEquals(Event.Result.DENY, positionCheck(swordsman, ground, MobSpawnType.NATURAL));
        } finally {
            arena.level.setBiome(new ChunkPos(ground), Biomes.PLAINS);
        }
    }

    private static Event.Result positionCheck(SarkazGreatswordsmanEntity mob, BlockPos pos, MobSpawnType type) {
        // The mob is moved to the middle of the block first, because the event is built from the
        // mob and its level.
        mob.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        MobSpawnEvent.PositionCheck event = new MobSpawnEvent.PositionCheck(mob, (net.minecraft.world.level.ServerLevelAccessor) mob.m_9236_(), type);
        MinecraftForge.EVENT_BUS.post(event);
        // DEFAULT means no handler posted on the Forge bus changed the result; DENY means one
        // refused the spawn.
        return event.getResult();
    }

    @Test
    void theSoulRemnantChargesThenBurnsAndSlowsWhatItsBeamCrosses() {
        Arena arena = new Arena(6);
        FocusedSoulRemnantEntity remnant = arena.spawn(ModEntityTypes.FOCUSED_SOUL_REMNANT.get(), 0.0D, 0.0D);
        SarkazGreatswordsmanEntity sarkaz = arena.spawn(ModEntityTypes.SARKAZ_GREATSWORDSMAN.get(), 4.0D, 0.0D);
        // The sarkaz at 4 blocks and the zombie at 8 both lie on one line from the remnant, so a
        // beam aimed at the zombie passes the sarkaz.
        Zombie victim = arena.spawn(EntityType.f_20501_, 8.0D, 0.0D);
        victim.m_21557_(true);
        sarkaz.m_21557_(true);
        int tick = 0;
        while (remnant.getSkillState() != FocusedSoulRemnantEntity.SkillState.CHARGING && tick++ < 200) arena.server.tick();
        assertEquals(FocusedSoulRemnantEntity.SkillState.CHARGING, remnant.getSkillState());
        arena.ticks(99);
        // Ninety-nine ticks into charging the zombie must still have all 20 health, so no damage
        // lands during the charge.
        assertEquals(20.0F, victim.m_21223_(), 0.01F);
        arena.ticks(1 + 14);
        assertEquals(FocusedSoulRemnantEntity.SkillState.FIRING, remnant.getSkillState());
        assertTrue(victim.m_21223_() < 20.0F);
        assertTrue(victim.m_21133_(Attributes.f_22279_) < victim.m_21172_(Attributes.f_22279_));
        // The sarkaz stayed at full health while in the beam's path, so the beam leaves it
        // unharmed.
        assertEquals(sarkaz.m_21233_(), sarkaz.m_21223_(), 0.01F);
        arena.ticks(166);
        assertEquals(FocusedSoulRemnantEntity.SkillState.IDLE, remnant.getSkillState());
        // After 166 more ticks (281 after charging began) the remnant is idle and the zombie's
        // speed value equals its base value, so the slow has been taken off.
        assertEquals(victim.m_21172_(Attributes.f_22279_), victim.m_21133_(Attributes.f_22279_), 1.0E-9D);
        remnant.m_146870_();
        sarkaz.m_146870_();
        victim.m_146870_();
    }

    @Test
    void sakotaUpliftInvitesPrayerThenFadesBeforeItIsRemoved() {
        Arena arena = new Arena(7);
        ServerPlayer victim = arena.player("Sakota victim", 5.0D, 0.0D);
        victim.m_20331_(true);
        SakotaUpliftEntity sakota = arena.spawn(ModEntityTypes.SAKOTA_UPLIFT.get(), 0.0D, 0.0D);
        double attackSpeed = victim.m_21133_(Attributes.f_22283_);
        // the first cast comes after a 60-tick cooldown, once it has a target and hovers within 8.5 blocks
        for (int i = 0; i < 240 && victim.m_21124_(ModMobEffects.PRAYER_INVITATION.get()) == null; i++) arena.ticks(1);
        assertNotNull(victim.m_21124_(ModMobEffects.PRAYER_INVITATION.get()));
        // Attack speed must be 0.7 of what it was before the cast, for example 4.0 becoming 2.8.
        assertEquals(attackSpeed * 0.7D, victim.m_21133_(Attributes.f_22283_), 1.0E-6D);
        arena.server.logout(victim);

        sakota.m_20331_(false);
        // m_6469_ must report that a 1000-point hit from the source made by
        // m_269291_().m_269264_() took effect.
        assertTrue(sakota.m_6469_(sakota.m_269291_().m_269264_(), 1000.0F));
        arena.ticks(50);
        assertFalse(sakota.m_213877_());
        // Fifty ticks after the hit the sakota is still present but already partly faded; by 80
        // ticks it is gone with alpha exactly 0.
        assertTrue(sakota.getVisualAlpha() < 1.0F);
        arena.ticks(30);
        assertTrue(sakota.m_213877_());
        assertEquals(0.0F, sakota.getVisualAlpha(), 0.0F);
    }
}
