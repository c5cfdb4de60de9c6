/*
 * Runs consumable collectibles through a live test game and checks what each use leaves on the
 * player. use fires one right-click, tick advances the shared server, and consume wraps both for
 * items that are held until finished. count and recordedAndSynced read the results back from the
 * inventory, the persistent codex record and the client tooltip state. Most tests share
 * TestGame.player(), so gains are measured against values read before the uses. The rice bowl test
 * logs in its own player so that its once-per-player rule starts fresh.
 */
package com.gallevia.themassestravels.collectible;

import static com.gallevia.themassestravels.collectible.CollectiblePassiveEffectsTest.modifier;
import static com.gallevia.themassestravels.collectible.CollectiblePassiveEffectsTest.spawn;
import static com.gallevia.themassestravels.collectible.CollectiblePassiveEffectsTest.tick;
import static com.gallevia.themassestravels.collectible.CollectibleUnlockTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.state.CollectibleTooltipClientState;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class CollectibleConsumablesTest {
    /**
     * Adds m_41613_ of each stack in f_35974_ for which m_150930_ holds, so split stacks are
     * summed; the result is 0 when none match.
     */
    private static int count(ServerPlayer player, Item item) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) if (stack.m_150930_(item)) count += stack.m_41613_();
        return count;
    }

    /**
     * True only when the string stored under the codex key contains the item's registry id and the
     * client tooltip state also reports the item as used, so one check covers both the server
     * record and the sync. The first half is a substring match on the stored string.
     */
    private static boolean recordedAndSynced(ServerPlayer player, Item item) {
        String id = ForgeRegistries.ITEMS.getKey(item).toString();
        return player.getPersistentData().m_128461_("TheMassesTravelsCollectibleCodexRecords").contains(id)
                && CollectibleTooltipClientState.isUsed(ForgeRegistries.ITEMS.getKey(item));
    }

    /** Holds use on a consumable in the main hand until it finishes; returns what is left in the hand. */
    private static ItemStack consume(ServerPlayer player, Item item) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        item.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // The 32 ticks are assumed to cover every consumable's use time, and the duration check
        // further down uses the same 32 as its tolerance.
        tick(32);
        return player.m_21205_();
    }

    @Test
    void glassBirdGivesThreeExperiencePointsIsUsedUpAndRecordedInTheCodex() {
        ServerPlayer player = TestGame.player();
        int level = player.f_36078_;
        // Level and points are both saved so the test can show that the reward lands as +3 points
        // with the level unchanged.
        int points = player.f_36079_;

        use(player, ModItems.GLASS_BIRD.get());

        assertEquals(points + 3, player.f_36079_);
        assertEquals(level, player.f_36078_);
        assertTrue(player.m_21205_().m_41619_());
        assertTrue(recordedAndSynced(player, ModItems.GLASS_BIRD.get()));
    }

    @Test
    void instantCollectiblesGiveTheirRewards() {
        ServerPlayer player = TestGame.player();
        int level = player.f_36078_;
        int shield = VitalsService.shield(player);
        int conceptions = count(player, ModItems.THOUGHT_CONCEPTION.get());
        List<Item> pool = List.of(ModItems.THOUGHT_ENEMY_BLOOD.get(), ModItems.THOUGHT_MORNING_SUN.get(), ModItems.THOUGHT_TAKE_FOOD.get(),
                ModItems.THOUGHT_CONCEPTION.get(), ModItems.THOUGHT_STELE_OF_MERIT.get(), ModItems.THOUGHT_WILD_GRASS_BEFORE_THE_GATE.get());
        int[] before = pool.stream().mapToInt(item -> count(player, item)).toArray();

        use(player, ModItems.LEITHANIEN_HONOR_MEDAL.get());
        use(player, ModItems.MAN_2.get());
        use(player, ModItems.BAG_OF_CONCEPTION.get());
        // The 8 levels are the sum of all three uses and are not split per item. The bag's 3
        // conceptions are also in the totem pool, which is why mid is read only after them.
        assertEquals(level + 8, player.f_36078_);
        assertEquals(shield + 3, VitalsService.shield(player));
        assertEquals(conceptions + 3, count(player, ModItems.THOUGHT_CONCEPTION.get()));

        int[] mid = pool.stream().mapToInt(item -> count(player, item)).toArray();
        use(player, ModItems.NAMELESS_TOTEM.get());
        Set<Item> granted = new HashSet<>();
        // Each pool item may rise by 0 or 1, and exactly three distinct items must rise: gains of
        // 1,0,1,0,1,0 pass, while one item rising by 2 fails.
        for (int i = 0; i < pool.size(); i++) {
            int gained = count(player, pool.get(i)) - mid[i];
            assertTrue(gained == 0 || gained == 1);
            if (gained == 1) granted.add(pool.get(i));
        }
        assertEquals(3, granted.size());
    }

    @Test
    void heldConsumablesFeedAndGiveTheirEffectsWhenFinished() {
        ServerPlayer player = TestGame.player();
        // m_38705_ is set to 5 first, so the steak's feeding shows up as m_38702_ above 5.
        player.m_36324_().m_38705_(5);

        assertTrue(consume(player, ModItems.PREMIUM_STEAK_CAN.get()).m_41619_());
        assertTrue(player.m_36324_().m_38702_() > 5);
        assertNotNull(player.m_21124_(MobEffects.f_19605_));
        consume(player, ModItems.SCREAM_CHERRY.get());
        consume(player, ModItems.CHICKEN_SALAD.get());
        consume(player, ModItems.MOLTEN_BREAD.get());

        assertNotNull(player.m_21124_(ModMobEffects.SCREAM_CHERRY_POWER.get()));
        assertEquals(0, player.m_21124_(MobEffects.f_19603_).m_19564_());
        assertEquals(1, player.m_21124_(MobEffects.f_19600_).m_19564_());
        // Expects 600 within 32, the length of one consume call, so the ticks run by later consume
        // calls still pass.
        assertEquals(600, player.m_21124_(MobEffects.f_19600_).m_19557_(), 32);
        // Only the bonus above the base counts: m_21133_ minus the instance's m_22115_ must be
        // exactly 3.0.
        assertEquals(3.0D, player.m_21133_(Attributes.f_22284_) - player.m_21051_(Attributes.f_22284_).m_22115_(), 1e-9);
        assertTrue(recordedAndSynced(player, ModItems.MOLTEN_BREAD.get()));
    }

    @Test
    void passionCoastMakesThePlayerTipsyDealingLessAndTakingLess() {
        ServerPlayer player = TestGame.player();
        consume(player, ModItems.PASSION_COAST.get());
        assertNotNull(player.m_21124_(ModMobEffects.TIPSY.get()));
        assertNotNull(player.m_21124_(MobEffects.f_19605_));

        LivingEntity zombie = spawn(EntityType.f_20501_, player);
        // The same 10 damage is dealt both ways. A hit on the mob from a source built from the
        // player comes to 8.5, and a hit on the player from a source built from the mob comes to
        // 8.0.
        assertEquals(8.5F, CollectibleCombatHooksTest.hurtAmount(zombie, player.m_269291_().m_269075_(player), 10.0F), 1e-4);
        assertEquals(8.0F, CollectibleCombatHooksTest.hurtAmount(player, player.m_269291_().m_269333_(zombie), 10.0F), 1e-4);
    }

    @Test
    void jungleRiceBowlWorksOncePerPlayerAndIsKept() {
        ServerPlayer player = TestGame.server().login("Diner");
        int life = VitalsService.targetLife(player);
        int shield = VitalsService.shield(player);

        assertEquals(InteractionResult.CONSUME, use(player, ModItems.JUNGLE_RICE_BOWL.get()));
        // The second use fails because the effect is once per player, not once per stack.
        assertEquals(InteractionResult.FAIL, use(player, ModItems.JUNGLE_RICE_BOWL.get()));

        // The life target rises by 4 but is capped at the maximum: at 18 of 20, the expected value
        // is 20.
        assertEquals(Math.min(life + 4, VitalsService.maxTargetLife(player)), VitalsService.targetLife(player));
        assertEquals(shield + 2, VitalsService.shield(player));
        assertTrue(player.m_21205_().m_150930_(ModItems.JUNGLE_RICE_BOWL.get()));
    }
}
