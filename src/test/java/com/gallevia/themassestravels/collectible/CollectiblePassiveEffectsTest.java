/*
 * Checks the effects that unlocked collectibles keep applying as the server ticks, and supplies
 * helpers that the other collectible tests import. modifier finds an attribute modifier by name,
 * spawn places a still mob beside a player, and tick runs the shared server. Each test unlocks
 * collectibles through use, runs a set number of ticks, then reads modifiers, health, effects,
 * damage events, particles or use counters. The tick counts sit around each effect's period, so
 * changing a period means changing these counts.
 */
package com.gallevia.themassestravels.collectible;

import static com.gallevia.themassestravels.collectible.CollectibleUnlockTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadService;
import com.gallevia.themassestravels.content.thought.common.item.InspirationThoughtItem;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModParticles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.junit.jupiter.api.Test;

class CollectiblePassiveEffectsTest {
    /**
     * Scans the modifiers of every operation in turn and returns the first one whose m_22214_
     * equals the name, or null when none does. Tests read null as the effect not being applied
     * yet.
     */
    static AttributeModifier modifier(LivingEntity entity, Attribute attribute, String name) {
        for (AttributeModifier.Operation operation : AttributeModifier.Operation.values()) {
            for (AttributeModifier modifier : entity.m_21051_(attribute).m_22104_(operation)) {
                if (modifier.m_22214_().equals(name)) return modifier;
            }
        }
        return null;
    }

    /** A mob without AI, so it stands still and leaves the shared player alone. */
    static <T extends Mob> T spawn(EntityType<T> type, ServerPlayer near) {
        // The flag set by m_21557_(true) and the 3-block x offset are both applied before m_7967_
        // adds the mob to the level.
        T entity = type.m_20615_(near.m_9236_());
        entity.m_21557_(true);
        entity.m_6034_(near.m_20185_() + 3, near.m_20186_(), near.m_20189_());
        near.m_9236_().m_7967_(entity);
        return entity;
    }

    /**
     * Makes one TestGame.server().tick() call per step; passing 0 runs nothing.
     */
    static void tick(int times) {
        for (int i = 0; i < times; i++) TestGame.server().tick();
    }

    @Test
    void theLivingTickGivesUnlockedCollectiblesTheirModifiers() {
        ServerPlayer player = TestGame.player();
        player.m_150109_().m_36054_(new ItemStack(ModItems.WUZHOU_PICKAXE.get()));
        player.m_150109_().m_36054_(new ItemStack(ModItems.WUZHOU_SWORD.get()));
        player.m_150109_().m_36054_(new ItemStack(ModItems.THOUGHT_MORNING_SUN.get(), 3));
        use(player, ModItems.NOBLE_RAPIER.get());
        use(player, ModItems.OLD_PALM_FAN.get());
        use(player, ModItems.SPIRIT_BINDING_BONE.get());

        // A single tick must add all three modifiers. Each is looked up by its own name, so no two
        // collectibles may share one.
        tick(1);

        assertEquals(0.25D, modifier(player, Attributes.f_22281_, "imagined_entity.noble_rapier.attack").m_22218_(), 1e-9);
        assertEquals(0.16D, modifier(player, Attributes.f_22281_, "imagined_entity.old_palm_fan.attack").m_22218_(), 1e-9);
        assertEquals(0.09D, modifier(player, Attributes.f_22281_, "imagined_entity.spirit_binding_bone.attack").m_22218_(), 1e-9);
    }

    @Test
    void castleScionArmoursAPlayerAlive2000Ticks() {
        // A fresh player is used so that the time-alive count starts with the test.
        ServerPlayer player = TestGame.server().login("Scion");
        use(player, ModItems.CASTLE_SCION.get());
        // 1990 ticks must not yet apply the castle_scion armor modifier, and 2005 ticks in total
        // must; the 2000 in the test name lies between the two.
        tick(1990);
        assertNull(modifier(player, Attributes.f_22284_, "imagined_entity.castle_scion.armor"));

        tick(15);

        assertEquals(3.0D, modifier(player, Attributes.f_22284_, "imagined_entity.castle_scion.armor").m_22218_());
        assertEquals(1.0D, modifier(player, Attributes.f_22285_, "imagined_entity.castle_scion.toughness").m_22218_());
    }

    @Test
    void performancePerfumeHealsOnePercentAndLivingRoseAddsAFifth() {
        ServerPlayer player = TestGame.player();
        player.m_36324_().m_38705_(10); // no natural regeneration
        use(player, ModItems.PERFORMANCE_PERFUME.get());
        use(player, ModItems.LIVING_ROSE.get());
        player.m_21153_(10.0F);

        tick(20);

        // The expected health is 10 + 20 × 0.01 × 1.2 = 10.24, with the perfume's 0.01 scaled up
        // by the rose's fifth.
        assertEquals(10.0F + 20.0F * 0.01F * 1.2F, player.m_21223_(), 1e-4);
    }

    @Test
    void poisonCollectiblesHitPoisonedMobsWithFinaleMagicEvery40Ticks() {
        ServerPlayer player = TestGame.player();
        LivingEntity mob = spawn(ModEntityTypes.TEST_SARKAZ.get(), player);
        // The mob gets MobEffects.f_19614_ for 1000 ticks, which outlasts the 80 ticks run below.
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 1000, 0));
        use(player, ModItems.STRING_MARIONETTE.get());
        List<Float> hits = new ArrayList<>();
        // Counts only damage events on this mob whose source is FINALE_MAGIC, so any other damage
        // during the run is ignored.
        MinecraftForge.EVENT_BUS.addListener((LivingDamageEvent event) -> {
            if (event.getEntity() == mob && event.getSource().m_276093_(ModDamageTypes.FINALE_MAGIC)) hits.add(event.getAmount());
        });

        tick(80);

        // 80 ticks at one hit per 40 ticks gives 2.
        assertEquals(2, hits.size());
    }

    @Test
    void haloSlowsNearbySarkazWithParticlesAndNoOneTakesThatSlownessAway() {
        ServerPlayer player = TestGame.player();
        LivingEntity sarkaz = spawn(ModEntityTypes.TEST_SARKAZ.get(), player);
        // The particle count is read before the use, so the subList below searches only particles
        // sent afterwards.
        int particles = ((ServerLevel) player.m_9236_()).sentParticles().size();
        use(player, ModItems.HALO.get());

        tick(3);

        MobEffectInstance slowness = sarkaz.m_21124_(MobEffects.f_19597_);
        assertNotNull(slowness);
        assertEquals(1, slowness.m_19564_());
        assertTrue(((ServerLevel) player.m_9236_()).sentParticles().subList(particles, ((ServerLevel) player.m_9236_()).sentParticles().size())
                .contains(ModParticles.HALO_AURA.get()));
    }

    @Test
    void endingRealitySlowsItsHolder() {
        ServerPlayer player = TestGame.player();
        // The off hand is replaced with ItemStack.f_41583_ first, so whatever an earlier test left
        // there does not carry over.
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        use(player, ModItems.ENDING_REALITY.get());

        tick(1);

        assertEquals(1, player.m_21124_(MobEffects.f_19597_).m_19564_());
    }

    @Test
    void thoughtLoadCollectiblesRaiseTheLimitAndSongOfResilientSoulShieldsOnInspiration() {
        ServerPlayer player = TestGame.player();
        // The two collectibles together raise the final load limit by 7; how that is split between
        // them is not checked.
        int limit = ThoughtLoadService.getFinalLoadLimit(player);
        use(player, ModItems.GIFT_OF_REMEMBRANCE.get());
        use(player, ModItems.SPIRIT_SEEKING_EARL.get());
        assertEquals(limit + 7, ThoughtLoadService.getFinalLoadLimit(player));

        int shield = VitalsService.shield(player);
        use(player, ModItems.SONG_OF_RESILIENT_SOUL.get());
        // applyBonus is called directly rather than through an inspiration item, and with the song
        // unlocked it adds 1 shield.
        InspirationThoughtItem.applyBonus(player);
        assertEquals(shield + 1, VitalsService.shield(player));
    }

    @Test
    void shatteredCrossbowSwiftnessCutsTheServerDrawOnce() {
        ServerPlayer player = TestGame.player();
        use(player, ModItems.SHATTERED_CROSSBOW_SWIFTNESS.get());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        player.m_6672_(InteractionHand.MAIN_HAND);
        int before = player.m_21212_();

        tick(10);

        // The use starts on Items.f_42411_ with the collectible already unlocked. Ten ticks count
        // m_21212_ down by 10, and the collectible takes a further 7 once, so the result is before
        // - 17.
        assertEquals(before - 10 - 7, player.m_21212_());
    }
}
