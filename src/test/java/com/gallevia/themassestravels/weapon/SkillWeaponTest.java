/*
 * Drives three skill weapons, Yingxiao, Mercy Vision and Earth Conqueror, through their item calls
 * on one shared test server, then checks the health, cooldowns, effects, attributes and spawned
 * entities that follow. Each test equips the weapon with hold and spawns armourless zombies with
 * target at offsets from the player. It then calls the item's methods directly, melee-hits through
 * hit, or posts a Forge left-click event for the client player, and advances server ticks with
 * ticks. Expected damage in the Yingxiao and Earth Conqueror tests is written as multiples of the
 * player's attack attribute, read after hold. All tests share one player, and freshState resets
 * several of the things a test changes.
 */
package com.gallevia.themassestravels.weapon;

import static com.gallevia.themassestravels.weapon.WeaponTestKit.cooldownLeft;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.hit;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.hold;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.level;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.target;
import static com.gallevia.themassestravels.weapon.WeaponTestKit.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.theresis.common.entity.DominusAfterimageEntity;
import com.gallevia.themassestravels.content.weapon.client.state.YingxiaoClientState;
import com.gallevia.themassestravels.content.weapon.common.entity.MercyVisionBoltEntity;
import com.gallevia.themassestravels.content.weapon.common.service.MercyVisionService;
import com.gallevia.themassestravels.content.weapon.common.service.YingxiaoService;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SkillWeaponTest {
    @BeforeAll
    static void start() {
        // Reaching the shared server here makes whatever TestGame.server() sets up happen once,
        // before the first freshState.
        TestGame.server();
    }

    @BeforeEach
    void freshState() {
        // Every test uses this same player, so state one test leaves behind would otherwise be
        // seen by the next.
        ServerPlayer player = TestGame.player();
        // Per-player service state is wiped first, since the Yingxiao and Mercy Vision tests leave
        // a combo or true mode running on this player.
        YingxiaoService.clearPlayerState(player);
        MercyVisionService.clearPlayerState(player);
        player.m_36335_().m_41527_(ModItems.YINGXIAO.get());
        player.m_36335_().m_41527_(ModItems.EARTH_CONQUEROR.get());
        // Base attack goes back to 1.0, undoing the 2.0 the Mercy Vision test sets; the held
        // weapon's modifiers are added on top once hold ticks.
        player.m_21051_(Attributes.f_22281_).m_22100_(1.0D);
        // Sneaking is turned off again, since the Earth Conqueror test leaves it on and a sneaking
        // cast spawns afterimages.
        player.m_20260_(false);
        player.m_146922_(0.0F);
    }

    @Test
    void yingxiaoSkillStartsTheAbsoluteComboOfTenSlashesWhileThePlayerIsHiddenAndImmune() {
        ServerPlayer player = TestGame.player();
        ItemStack stack = hold(ModItems.YINGXIAO.get());
        float attack = (float) player.m_21133_(Attributes.f_22281_);
        // Given 1000 health so that its remaining health after the combo can be compared with the
        // expected total.
        Zombie zombie = target(1000.0D, 0.0D, 3.0D);
        // hovering clear of the floor, so that no slash is stopped by a block on its way in
        zombie.m_20242_(true);
        zombie.m_6034_(zombie.m_20185_(), zombie.m_20186_() + 6.0D, zombie.m_20189_());

        // The skill is cast straight on the zombie three blocks away.
        assertTrue(stack.m_41720_().m_6880_(stack, player, zombie, InteractionHand.MAIN_HAND).m_19077_());
        // Read before any tick passes, so the full 1200 is expected; cooldownLeft finds it by
        // probing ahead until the cooldown fraction reaches 0.
        assertEquals(1200, cooldownLeft(ModItems.YINGXIAO.get()));
        // The effect's duration at cast time, likewise before any tick.
        assertEquals(700, player.m_21124_(ModMobEffects.YINGXIAO_ABSOLUTE.get()).m_19557_());
        // The hidden-body flag is only checked after one tick has run.
        ticks(1);
        assertTrue(YingxiaoClientState.isPlayerBodyHidden(player.m_19879_()));
        // A 5-point hit sourced from the zombie must be refused, showing the player is immune
        // while the combo runs.
        assertFalse(player.m_6469_(player.m_269291_().m_269333_(zombie), 5.0F));

        // 200 ticks, far short of the 700-tick effect, by which the combo must have ended and the
        // body be shown again.
        ticks(200);
        assertFalse(YingxiaoService.isComboActive(player));
        assertFalse(YingxiaoClientState.isPlayerBodyHidden(player.m_19879_()));
        // Nine slashes at 2.2 times attack and a last one at 4.4 times; with attack 5 that is 5 ×
        // 24.2 = 121, leaving 879.
        assertEquals(1000.0F - attack * (9 * 2.2F + 4.4F), zombie.m_21223_(), 0.01F);
    }

    @Test
    void yingxiaoUsedInTheAirStartsTheComboOnTheMobInSight() {
        ServerPlayer player = TestGame.player();
        ItemStack stack = hold(ModItems.YINGXIAO.get());
        // Pitch is not reset by freshState, so it is levelled here for the line of sight to the
        // zombie.
        player.m_146926_(0.0F);
        Zombie zombie = target(1000.0D, 0.0D, 8.0D);

        // No entity is passed here, so the combo has to pick up the zombie by sight.
        assertTrue(stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        assertTrue(YingxiaoService.isComboActive(player));
        // The zombie is removed at the end, since the level outlives this test.
        zombie.m_146870_();
    }

    @Test
    void yingxiaoNormalHitIsFollowedUpTwoTicksLaterAndKillsInTheAbsoluteStateMultiplyIt() {
        ServerPlayer player = TestGame.player();
        ItemStack stack = hold(ModItems.YINGXIAO.get());
        float attack = (float) player.m_21133_(Attributes.f_22281_);
        Zombie zombie = target(1000.0D, 2.0D);
        hit(zombie);
        assertEquals(1000.0F - attack, zombie.m_21223_(), 0.01F);
        // The follow-up lands two ticks later with the same damage, so the total is 2a, for
        // example 20 for a = 10.
        ticks(2);
        assertEquals(1000.0F - 2.0F * attack, zombie.m_21223_(), 0.01F);

        // A full combo on a separate zombie puts the player into the absolute state; the 200 ticks
        // then let the combo itself end before the kill below.
        stack.m_41720_().m_6880_(stack, player, target(1000.0D, 0.0D, 3.0D), InteractionHand.MAIN_HAND);
        ticks(200);
        // A 1-health zombie dies to this hit, which counts as one kill and gives one attack stack.
        hit(target(1.0D, -2.0D));
        assertEquals(1, YingxiaoService.getAttackStacks(player));
        Zombie second = target(1000.0D, 0.0D, -2.0D);
        hit(second);
        ticks(2);
        // The hit and its follow-up are each scaled by 1.4 for the one stack; with a = 10 that is
        // 28, leaving 972.
        assertEquals(1000.0F - 2.0F * 1.4F * attack, second.m_21223_(), 0.01F);
    }

    @Test
    void mercyVisionSkillHitsTheLineSlowsItAndOpensTrueModeAndALeftClickBoltHealsTheOwner() {
        ServerPlayer player = TestGame.player();
        Item mercyVision = ModItems.MERCY_VISION.get();
        ItemStack stack = hold(mercyVision);
        // The expected numbers below use this literal 2.0 as the attack snapshot.
        player.m_21051_(Attributes.f_22281_).m_22100_(2.0D);
        Zombie zombie = target(1000.0D, 0.0D, 3.0D);
        // Movement speed before the skill, to check the slow and its end against.
        double speed = zombie.m_21133_(Attributes.f_22279_);

        assertTrue(stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        // 34 times the attack of 2, so the zombie in the line drops from 1000 to 932.
        assertEquals(1000.0F - 34.0F * 2.0F, zombie.m_21223_(), 0.01F);
        // Slowed to 40% of its speed; after the 200 ticks below the full value is back.
        assertEquals(speed * 0.4D, zombie.m_21133_(Attributes.f_22279_), 1.0E-6D);
        assertEquals(1200, cooldownLeft(mercyVision));
        assertTrue(MercyVisionService.isTrueMode(player));
        ticks(200);
        assertEquals(speed, zombie.m_21133_(Attributes.f_22279_), 1.0E-6D);

        // True mode is cleared before the left click, so one bolt is expected here, unlike the two
        // of true mode tested later.
        MercyVisionService.clearPlayerState(player);
        // The owner is left at 1 health so that the bolt's healing shows.
        player.m_21153_(1.0F);
        // Health is captured before the bolt; at 932 the bolt deals (17 + 18.64) × 2 = 71.28.
        float health = zombie.m_21223_();
        // The left-click event is posted for the client player, which has its own main hand, so
        // Mercy Vision is put there too.
        Minecraft.m_91087_().f_91074_.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(mercyVision));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(Minecraft.m_91087_().f_91074_));
        ticks(8);
        // 17 and 2% of the current health, each times the attack snapshot; the owner heals 50% and 25% of them
        assertEquals(health - (17.0F + health * 0.02F) * 2.0F, zombie.m_21223_(), 0.01F);
        // At 932 health the owner gets 17 (half of 34) plus 9.32 (a quarter of 37.28), so 1 +
        // 26.32 = 27.32, capped at max health.
        assertEquals(Math.min(player.m_21233_(), 1.0F + 17.0F + health * 0.01F), player.m_21223_(), 0.01F);
    }

    @Test
    void earthConquerorSkillCastsItsWaveAtTick55AndSneakingSpawnsAtMostTenAfterimages() {
        ServerPlayer player = TestGame.player();
        Item earthConqueror = ModItems.EARTH_CONQUEROR.get();
        ItemStack stack = hold(earthConqueror);
        float attack = (float) player.m_21133_(Attributes.f_22281_);
        Zombie zombie = target(1000.0D, 0.0D, 6.0D);

        stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertEquals(120, cooldownLeft(earthConqueror));
        // Through tick 54 the wave has not landed, so health is untouched.
        ticks(54);
        assertEquals(1000.0F, zombie.m_21223_(), 0.01F);
        // Up to 20 more single ticks, stopping at the first damage, so a wave that lands a few
        // ticks after tick 55 still passes; with a = 10 the expected loss is 32.5 + 62.5 = 95.
        for (int i = 0; i < 20 && zombie.m_21223_() == 1000.0F; i++) ticks(1);
        // the wave's source is the owner's own attack, so the melee sixteenth is added too
        assertEquals(1000.0F - attack * 3.25F - 1000.0F / 16.0F, zombie.m_21223_(), 0.01F);
        assertTrue(zombie.getPersistentData().m_128441_("TheresisRedMarkUntil"));
        // The mark lasts no more than 11 ticks past the check above.
        ticks(11);
        assertFalse(zombie.getPersistentData().m_128441_("TheresisRedMarkUntil"));

        player.m_20260_(true);
        // Eleven sneaking casts, one more than the cap, back to back with no tick between them.
        for (int i = 0; i < 11; i++) {
            stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        }
        AABB around = player.m_20191_().m_82400_(8.0D);
        // The 11th cast must not add an 11th living afterimage.
        assertEquals(10, level().m_6443_(DominusAfterimageEntity.class, around, afterimage -> afterimage.m_6084_()).size());
    }

    @Test
    void earthConquerorMeleeHitAddsASixteenthOfTheTargetsHealthAndTwoBlocksOfReach() {
        ServerPlayer player = TestGame.player();
        hold(ModItems.EARTH_CONQUEROR.get());
        float attack = (float) player.m_21133_(Attributes.f_22281_);
        // Forge's reach attribute defaults to 3 blocks, so 5 means the weapon adds 2.
        assertEquals(5.0D, player.m_21133_(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get()), 1.0E-6D);
        Zombie zombie = target(1000.0D, -2.0D);
        hit(zombie);
        // Attack plus 1000 / 16 = 62.5 of the target's health; with a = 10 the zombie ends at
        // 927.5.
        assertEquals(1000.0F - attack - 1000.0F / 16.0F, zombie.m_21223_(), 0.01F);
    }

    @Test
    void mercyVisionTrueModeFiresASecondBoltAndOverflowHealingGoesToTheNearestPlayer() {
        ServerPlayer player = TestGame.player();
        Item mercyVision = ModItems.MERCY_VISION.get();
        ItemStack stack = hold(mercyVision);
        Zombie ahead = target(1000.0D, 0.0D, 4.0D);
        // A second zombie to the east, never read again, is only there as another mob in the
        // level.
        target(1000.0D, 6.0D, 2.0D);
        // The cast switches on true mode, which the left click below needs for its second bolt.
        stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // A second player is logged in beside the owner to receive the overflow.
        ServerPlayer friend = TestGame.server().login("Friend");
        // Placed one block west and one north, about 1.41 blocks away.
        friend.m_6034_(player.m_20185_() - 1.0D, player.m_20186_(), player.m_20189_() - 1.0D);
        // Started at 2 health so that any healing it gets is visible.
        friend.m_21153_(2.0F);
        float aheadHealth = ahead.m_21223_();

        Minecraft.m_91087_().f_91074_.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(mercyVision));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(Minecraft.m_91087_().f_91074_));
        ticks(1);
        // After one tick both bolts exist within 12 blocks of the owner.
        assertEquals(2, level().m_6443_(MercyVisionBoltEntity.class, player.m_20191_().m_82400_(12.0D), bolt -> bolt.m_6084_()).size());
        ticks(9);
        assertTrue(ahead.m_21223_() < aheadHealth);
        assertTrue(friend.m_21223_() > 2.0F, "the owner is at full health, so the healing overflows");
    }
}
