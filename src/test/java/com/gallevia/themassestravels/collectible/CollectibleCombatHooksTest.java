/*
 * Checks how used collectibles change combat on the shared test server. It covers the dodge chance
 * and its follow-on effects, damage multipliers on melee and projectile hits, marks left on
 * targets, kill stacks with their client tooltip counts, and armour taken away on death. Damage
 * goes through the entity's hurt call so that every mod listener runs. hurtAmount reads the final
 * amount from a listener at the lowest priority.
 */
package com.gallevia.themassestravels.collectible;

import static com.gallevia.themassestravels.collectible.CollectiblePassiveEffectsTest.modifier;
import static com.gallevia.themassestravels.collectible.CollectiblePassiveEffectsTest.spawn;
import static com.gallevia.themassestravels.collectible.CollectiblePassiveEffectsTest.tick;
import static com.gallevia.themassestravels.collectible.CollectibleUnlockTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.state.CollectibleTooltipClientState;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;
import com.gallevia.themassestravels.registry.ModParticles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class CollectibleCombatHooksTest {
    /** The amount a hit on the target carries once every handler has had its say. */
    static float hurtAmount(LivingEntity target, DamageSource source, float amount) {
        List<Float> seen = new ArrayList<>();
        // LOWEST runs after listeners of every higher priority, so the amount recorded already
        // includes their changes. Only events for this target are kept.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, (LivingHurtEvent event) -> {
            if (event.getEntity() == target) seen.add(event.getAmount());
        });
        target.m_6469_(source, amount);
        // Only the first hurt event for the target counts. If the hit never raises
        // LivingHurtEvent, get(0) throws IndexOutOfBoundsException.
        return seen.get(0);
    }

    @Test
    void designersRulerDodgesAboutOneHitInSevenAndEachDodgeStirsKazimierzAndTheReturn() {
        ServerPlayer player = TestGame.player();
        use(player, ModItems.DESIGNERS_RULER.get());
        use(player, ModItems.GLORIOUS_KAZIMIERZ.get());
        use(player, ModItems.THE_RETURN.get());
        // Particles the level has sent so far. Counting starts at the current size, so particles
        // from earlier tests are ignored.
        List<?> particles = ((ServerLevel) player.m_9236_()).sentParticles();
        int before = particles.size();

        // 400 half-point hits at about one in seven should give roughly 57 dodges, and the window
        // from 25 to 100 leaves room for chance.
        for (int i = 0; i < 400; i++) player.m_6469_(player.m_269291_().m_269264_(), 0.5F);

        // Each dodge is counted by its indicator particle.
        long dodges = particles.subList(before, particles.size()).stream().filter(p -> p == ModParticles.DODGE_INDICATOR.get()).count();
        assertTrue(dodges > 25 && dodges < 100, "dodges: " + dodges);
        // The dodges must have applied both effects.
        assertNotNull(player.m_21124_(ModMobEffects.GLORIOUS_KAZIMIERZ.get()));
        assertNotNull(player.m_21124_(ModMobEffects.THE_RETURN.get()));
    }

    @Test
    void collectibleMultipliersScaleThePlayersHitsAndProjectilesAgain() {
        ServerPlayer player = TestGame.player();
        use(player, ModItems.NIGHT_WHISPERS.get());
        use(player, ModItems.RUSTED_BLADE.get());
        use(player, ModItems.HALLOWED_PENDANT.get());

        // Each hit goes to a freshly spawned mob, so the listener in hurtAmount sees only that
        // hit.
        float melee = hurtAmount(spawn(EntityType.f_20501_, player), player.m_269291_().m_269075_(player), 10.0F);
        float arrow = hurtAmount(spawn(EntityType.f_20501_, player), player.m_269291_().m_268998_(DamageTypes.f_268739_, player), 10.0F);

        // Melee carries the combined multiplier of 1.261, so 10 * 1.261 = 12.61. The arrow source
        // adds a further 1.15, so 10 * 1.261 * 1.15 = 14.5015.
        assertEquals(10.0F * 1.261F, melee, 1e-4);
        assertEquals(10.0F * 1.261F * 1.15F, arrow, 1e-4);
    }

    @Test
    void hitsMarkTheTargetForDamagedGroupPhotoAndRosemarysEmbrace() {
        ServerPlayer player = TestGame.player();
        use(player, ModItems.DAMAGED_GROUP_PHOTO.get());
        use(player, ModItems.ROSEMARYS_EMBRACE.get());
        LivingEntity zombie = spawn(EntityType.f_20501_, player);

        // A one-point hit from the player marks the mob, and the tick comes before the armour
        // modifiers are looked up.
        zombie.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        tick(1);

        assertNotNull(modifier(zombie, Attributes.f_22284_, "imagined_entity.damaged_group_photo.armor_reduction"));
        assertNotNull(modifier(zombie, Attributes.f_22284_, "imagined_entity.rosemarys_embrace.armor_reduction"));
    }

    @Test
    void killsStackCobbleAltarAndCursedBattleHistoryAndTheTooltipShowsTheStacks() {
        ServerPlayer player = TestGame.player();
        use(player, ModItems.COBBLE_ALTAR.get());
        use(player, ModItems.CURSED_BATTLE_HISTORY.get());

        // A 1000-point hit kills the mob. After one tick, the kill has added a 0.05 attack damage
        // modifier and one stack to each collectible, as seen in the client tooltip state.
        spawn(EntityType.f_20501_, player).m_6469_(player.m_269291_().m_269075_(player), 1000.0F);
        tick(1);

        assertEquals(0.05D, modifier(player, Attributes.f_22281_, "imagined_entity.cobble_altar.attack_damage").m_22218_(), 1e-9);
        assertEquals(1, CollectibleTooltipClientState.stackCount(ForgeRegistries.ITEMS.getKey(ModItems.COBBLE_ALTAR.get())));
        assertEquals(1, CollectibleTooltipClientState.stackCount(ForgeRegistries.ITEMS.getKey(ModItems.CURSED_BATTLE_HISTORY.get())));
    }

    @Test
    void deathTakesTheCastleScionArmourAway() {
        // A separate player logged in as Fallen, so the death does not touch the shared test
        // player.
        ServerPlayer player = TestGame.server().login("Fallen");
        use(player, ModItems.CASTLE_SCION.get());
        // 2001 ticks pass before the armour modifier is expected to be present.
        tick(2001);
        assertNotNull(modifier(player, Attributes.f_22284_, "imagined_entity.castle_scion.armor"));

        // Shield and life are drained first and m_6074_ is called next. After that, the modifier
        // must be gone.
        VitalsService.tryDrainShieldThenLife(player, 1000, "test");
        player.m_6074_();

        assertNull(modifier(player, Attributes.f_22284_, "imagined_entity.castle_scion.armor"));
    }
}
