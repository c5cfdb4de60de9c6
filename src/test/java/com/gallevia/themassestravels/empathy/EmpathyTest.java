/*
 * Tests empathy on the shared test server: a debug item that forces it, the Empathy curio item,
 * the sharing of effects between empathic entities, and the sync of this state to the client.
 * Three persistent-data keys hold the state the tests read: the forced flag, the Sankta flag, and
 * a compound of shared-effect marks. spawn places a mob at the player's height in the overworld.
 * Tests make mobs empathic either by forcing it or by setting the Sankta flag. Tests that do not
 * need the player work near x 1000, 2000 and 3000, and each test discards its mobs at the end.
 */
package com.gallevia.themassestravels.empathy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.empathy.common.item.EmpathyCurioItem;
import com.gallevia.themassestravels.content.empathy.common.service.EmpathyStateService;
import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.imaginedentity.common.RefineTruthCollectible;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;
import com.gallevia.themassestravels.registry.ModRarities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

class EmpathyTest {
    /**
     * Boolean tag that the debug item sets and that setForcedEmpathy turns on and off.
     */
    private static final String FORCED = "TheMassesTravelsForcedEmpathy";
    /**
     * Marks a mob as already Sankta; such a mob receives shares without being forced, and the
     * debug item refuses it.
     */
    private static final String SAINT = "TheMassesTravelsSaintConverted";
    /**
     * Compound that maps effect ids to the amplifier of the copy this entity was given; it is
     * removed once no share remains.
     */
    private static final String SHARED = "TheMassesTravelsEmpathySharedEffects";

    private static <T extends LivingEntity> T spawn(EntityType<T> type, double x, double z) {
        ServerLevel level = TestGame.server().m_129783_();
        T entity = type.m_20615_(level);
        entity.m_20242_(true);
        // Uses the test player's current y, so every spawned mob stands at the player's height.
        entity.m_6034_(x, TestGame.player().m_20186_(), z);
        level.m_7967_(entity);
        return entity;
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) TestGame.server().tick();
    }

    /**
     * Returns the text of the messages received after the first before of them; subList throws if
     * before is larger than the count.
     */
    private static List<String> messagesSince(ServerPlayer player, int before) {
        return player.receivedMessages().subList(before, player.receivedMessages().size()).stream().map(Component::getString).toList();
    }

    /**
     * The registered object is cast to MobEffect so it can be used for effect lookups and new
     * instances.
     */
    private static MobEffect sorrow() {
        return (MobEffect) ModMobEffects.EMPATHY_SORROW.get();
    }

    @Test
    void theDebugItemForcesEmpathyOnAMobAndRefusesOneThatIsAlreadySankta() {
        ServerPlayer player = TestGame.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEBUG_EMPATHY.get()));
        LivingEntity zombie = spawn(EntityType.f_20501_, player.m_20185_() + 2, player.m_20189_());
        zombie.m_6593_(Component.m_237113_("Bob"));
        LivingEntity saint = spawn(EntityType.f_20501_, player.m_20185_() - 2, player.m_20189_());
        saint.m_6593_(Component.m_237113_("Ann"));
        saint.getPersistentData().m_128379_(SAINT, true);
        // The message count is taken before the three uses so only their replies are compared.
        int before = player.receivedMessages().size();

        // The first use on the plain zombie returns CONSUME and sets the forced flag; one tick
        // later max health and health both go from 20 to 24, a bonus of 4.
        assertEquals(InteractionResult.CONSUME, player.interactOn(zombie, InteractionHand.MAIN_HAND));
        assertTrue(zombie.getPersistentData().m_128471_(FORCED));
        tick(1);
        assertEquals(24.0F, zombie.m_21233_(), "forced empathy adds empathy.bonusHealth to max health");
        assertEquals(24.0F, zombie.m_21223_(), "the added bonus heals by the same amount");
        // A second use on the now forced zombie and a use on the Sankta-marked one both get the
        // already Sankta reply instead of being forced again.
        player.interactOn(zombie, InteractionHand.MAIN_HAND);
        player.interactOn(saint, InteractionHand.MAIN_HAND);

        assertEquals(List.of("Forced empathy applied to Bob", "Bob is already Sankta", "Ann is already Sankta"), messagesSince(player, before));
        assertFalse(saint.getPersistentData().m_128441_(FORCED));

        // Clearing the flag and ticking once brings both values back to 20.
        EmpathyStateService.setForcedEmpathy(zombie, false);
        tick(1);
        assertEquals(20.0F, zombie.m_21233_(), "clearing forced empathy drops the bonus");
        assertEquals(20.0F, zombie.m_21223_());
        zombie.m_146870_();
        saint.m_146870_();
    }

    @Test
    void theDebugItemRefusesBossesAndUnsupportedTargets() {
        ServerPlayer player = TestGame.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEBUG_EMPATHY.get()));
        // The wither counts as a boss and the warden as an unsupported target; each gets its own
        // reply, both uses return SUCCESS and neither gets the flag.
        LivingEntity wither = spawn(EntityType.f_20496_, 3000, 0);
        LivingEntity warden = spawn(EntityType.f_217015_, 3010, 0);
        int before = player.receivedMessages().size();

        assertEquals(InteractionResult.SUCCESS, player.interactOn(wither, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.SUCCESS, player.interactOn(warden, InteractionHand.MAIN_HAND));

        assertEquals(List.of("Forced empathy cannot be applied to a boss", "Target is not a supported living entity for debug empathy."),
                messagesSince(player, before));
        assertFalse(wither.getPersistentData().m_128441_(FORCED));
        assertFalse(warden.getPersistentData().m_128441_(FORCED));
        wither.m_146870_();
        warden.m_146870_();
    }

    @Test
    void theEmpathyItemIsTheLegendaryCurioCollectible() {
        TestGame.server();
        ItemStack stack = new ItemStack(ModItems.EMPATHY.get());
        // The item must be an EmpathyCurioItem that reports the legendary tier, legendary rarity
        // and a gold name, and its tooltip holds a single translatable flavour line.
        EmpathyCurioItem item = assertInstanceOf(EmpathyCurioItem.class, stack.m_41720_());

        assertEquals(CollectibleTier.LEGENDARY, ((RefineTruthCollectible) item).getCollectibleTier());
        assertEquals(ModRarities.LEGENDARY, stack.m_41791_());
        assertEquals(ChatFormatting.GOLD.getColor(), stack.m_41786_().getStyle().getColor().getValue());
        List<Component> tooltip = new ArrayList<>();
        // A null level is passed, so the tooltip must not depend on one.
        item.m_7373_(stack, null, tooltip, TooltipFlag.f_256752_);
        assertEquals(List.of("item.sarkazs_furnace_side_fables.empathy.flavor"), tooltip.stream().map(c -> ((MutableComponent) c).getKey()).toList());
    }

    @Test
    void anEmpathicSourceSharesBeneficialEffectsOneLevelLowerAndHarmfulOnesAsSorrow() {
        // Positions along x set the distances: the ally is 10 blocks from the source, the far ally
        // 17, and the stranger 5 but not empathic.
        LivingEntity source = spawn(EntityType.f_20501_, 1000, 0);
        LivingEntity ally = spawn(EntityType.f_20501_, 1010, 0);
        LivingEntity farAlly = spawn(EntityType.f_20501_, 1017, 0);
        LivingEntity stranger = spawn(EntityType.f_20501_, 1005, 0);
        EmpathyStateService.setForcedEmpathy(source, true);
        ally.getPersistentData().m_128379_(SAINT, true);
        EmpathyStateService.setForcedEmpathy(farAlly, true);

        // The source carries a beneficial effect at amplifier 2 and a harmful one at amplifier 1;
        // 20 ticks let the sharing run.
        source.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 2));
        source.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600, 1));
        tick(20);

        MobEffectInstance speed = ally.m_21124_(MobEffects.f_19596_);
        // The ally gets the beneficial effect at amplifier 1, one below the source's 2, and sorrow
        // at amplifier 0 in place of the harmful effect, with a mark for each in the shared
        // compound.
        assertEquals(1, speed.m_19564_());
        assertEquals(0, ally.m_21124_(sorrow()).m_19564_());
        assertNull(ally.m_21124_(MobEffects.f_19613_), "harmful effects are never copied");
        CompoundTag marks = ally.getPersistentData().m_128469_(SHARED);
        assertEquals(1, marks.m_128451_("minecraft:speed"));
        assertTrue(marks.m_128441_("sarkazs_furnace_side_fables:empathy_sorrow"));
        // At 17 blocks the far ally is outside the 16-block radius, and the stranger at 5 blocks
        // gets nothing because it is not empathic.
        assertNull(farAlly.m_21124_(MobEffects.f_19596_), "16 blocks is the share radius");
        assertNull(stranger.m_21124_(MobEffects.f_19596_), "only empathic entities receive shares");

        // The source leaves: the shares run out and their marks are pruned.
        source.m_6034_(5000, source.m_20186_(), 0);
        tick(160);
        assertNull(ally.m_21124_(MobEffects.f_19596_));
        assertFalse(ally.getPersistentData().m_128441_(SHARED));
        for (LivingEntity e : List.of(source, ally, farAlly, stranger)) e.m_146870_();
    }

    @Test
    void theShareRulesLimitTargetsDurationsAndWhatCounts() {
        // Nine Sankta allies, 1 to 9 blocks away, give one more target than the cap of 8.
        LivingEntity source = spawn(EntityType.f_20501_, 2000, 0);
        EmpathyStateService.setForcedEmpathy(source, true);
        List<LivingEntity> allies = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            LivingEntity ally = spawn(EntityType.f_20501_, 2000 + i, 0);
            ally.getPersistentData().m_128379_(SAINT, true);
            allies.add(ally);
        }
        // Three effects each test one rule: a long one at amplifier 0, one with only 30 ticks
        // left, and sorrow itself, which counts as a thought-load status.
        source.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0));
        source.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 30, 0));
        source.m_7292_(new MobEffectInstance(sorrow(), 600, 0));
        tick(20);

        // Sorting by distance to the source puts the eight nearest first; the ninth, 9 blocks
        // away, must get no share.
        allies.sort(Comparator.comparingDouble(source::m_20280_));
        for (LivingEntity ally : allies.subList(0, 8)) {
            MobEffectInstance nightVision = ally.m_21124_(MobEffects.f_19611_);
            assertEquals(0, nightVision.m_19564_(), "amplifier 0 stays 0");
            // After 20 ticks the shared copy still has more than 120 ticks left.
            assertTrue(nightVision.m_19557_() > 120, "night vision is shared for nightVisionSharedDurationTicks");
            assertNull(ally.m_21124_(MobEffects.f_19600_), "effects with 40 ticks or less left are not shared");
            assertNull(ally.m_21124_(sorrow()), "thought-load statuses are not shared");
        }
        assertNull(allies.get(8).m_21124_(MobEffects.f_19611_), "only the 8 nearest targets are shared with");
        source.m_146870_();
        allies.forEach(LivingEntity::m_146870_);
    }

    @Test
    void forcedEmpathyAndSharedEffectsAreSyncedToTheClient() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        LivingEntity source = spawn(EntityType.f_20501_, player.m_20185_() + 3, player.m_20189_());
        server.tick();
        // The player is forced as well, so it is an empathic target for the mob 3 blocks away, and
        // the checks read the client player's copy of the data.
        EmpathyStateService.setForcedEmpathy(source, true);
        EmpathyStateService.setForcedEmpathy(player, true);
        source.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 1));
        tick(20);

        LivingEntity local = Minecraft.m_91087_().f_91074_;
        assertTrue(local.getPersistentData().m_128471_(FORCED));
        // On the client the speed mark exists with the value 0, one below the source's amplifier
        // of 1.
        assertEquals(0, local.getPersistentData().m_128469_(SHARED).m_128451_("minecraft:speed"));
        assertTrue(local.getPersistentData().m_128469_(SHARED).m_128441_("minecraft:speed"));
        assertEquals(24.0F, local.m_21233_(), "the client applies the forced-empathy health bonus too");
        // The client copy of the mob is looked up by its entity id.
        LivingEntity sourceOnClient = (LivingEntity) Minecraft.m_91087_().f_91073_.m_6815_(source.m_19879_());
        assertTrue(sourceOnClient.getPersistentData().m_128471_(FORCED), "a tracked mob's flag reaches its client copy");

        // purgeEmpathy on the player, removal of the shared effect and one tick must clear the
        // forced flag on the client as well.
        EmpathyStateService.purgeEmpathy(player);
        player.m_21195_(MobEffects.f_19596_);
        server.tick();
        assertFalse(local.getPersistentData().m_128441_(FORCED));
        source.m_146870_();
    }
}
