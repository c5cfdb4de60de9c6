/*
 * Exercises usable inspiration thoughts on the one player and integrated server that TestGame
 * shares across tests. It covers use from the backpack screen, one inspiration replacing another,
 * buff expiry, and effects that act on hurt, damage, death, once-a-second pulses and instant use.
 * Because player and world persist between tests, reset clears thought state and the active
 * inspiration and restores full health before each test, and some tests discard the monsters and
 * drops they leave behind. Most checks apply an item's use effect directly through use, then read
 * attributes, health, dark abundance, experience or shield.
 */
package com.gallevia.themassestravels.thought;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.screen.ThoughtBackpackScreen;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.thought.client.state.ActiveInspirationClientState;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.content.thought.common.item.UsableThoughtItem;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThoughtInspirationTest {
    /**
     * These are shared instances, so anything a test changes carries into the next test unless
     * reset undoes it.
     */
    private final IntegratedServer server = TestGame.server();
    private final ServerPlayer player = TestGame.player();

    @BeforeEach
    void reset() {
        ThoughtTestSupport.reset(player);
        // A leftover active inspiration would keep its buff and skew the attribute values the next
        // test expects.
        UsableThoughtItem.clearActiveInspiration(player);
        // Restores health to the current maximum, which inspirations used in an earlier test may
        // have changed.
        player.m_21153_(player.m_21233_());
    }

    /**
     * Applies the use effect straight on the item, skipping the backpack; any item passed in must
     * be a UsableThoughtItem or the cast fails.
     */
    private void use(RegistryObject<Item> thought) {
        ((UsableThoughtItem) thought.get()).applyUseEffect(player);
    }

    private <T extends Monster> T monsterNearby(EntityType<T> type) {
        T monster = type.m_20615_(player.m_9236_());
        // Places the monster two blocks along x from the player.
        monster.m_6034_(player.m_20185_() + 2.0D, player.m_20186_(), player.m_20189_());
        player.m_284548_().m_7967_(monster);
        return monster;
    }

    /** Twenty ticks hold exactly one once-a-second pulse. */
    private void tickOneSecond() {
        for (int tick = 0; tick < 20; tick++) server.tick();
    }

    @Test
    void usingAnInspirationFromTheBackpackGivesItsBuffAndShowsItOnTheClient() {
        // A stack of two lets the test see exactly one consumed: the carried stack ends at 1.
        ThoughtBackpackScreen screen = ThoughtTestSupport.openBackpack(server, player, new ItemStack(ModItems.THOUGHT_ALIEN_KIN.get(), 2));
        // The first click takes the stack from the slot at 8,25, and the second presses use at
        // 78,5.
        ThoughtTestSupport.click(screen, 8, 25, 0);
        ThoughtTestSupport.click(screen, 78, 5, 0); // use

        // A base of 4 raised by 15% gives 4.6.
        assertEquals(4.0D * 1.15D, player.m_21133_(Attributes.f_22283_), 1.0E-9D);
        assertEquals(1, player.f_36096_.m_142621_().m_41613_());
        assertTrue(ActiveInspirationClientState.current().m_150930_(ModItems.THOUGHT_ALIEN_KIN.get()));
        assertEquals(UsableThoughtItem.BUFF_DURATION_TICKS, ActiveInspirationClientState.remainingTicks());
    }

    @Test
    void usableThoughtsCarryTheRarityTheyAreRegisteredWith() {
        assertEquals(Rarity.UNCOMMON, new ItemStack(ModItems.THOUGHT_ALIEN_KIN.get()).m_41791_());
        assertEquals(Rarity.RARE, new ItemStack(ModItems.THOUGHT_SEA_OF_FIRE.get()).m_41791_());
    }

    @Test
    void aNewInspirationReplacesTheActiveOneAndTimedBuffsRunOut() {
        use(ModItems.THOUGHT_SEA_OF_FIRE);
        // Sea of fire alone gives 4 × 1.35 = 5.4; using rise and fall next returns that to 4, so
        // the earlier buff is gone, while its own values are 30 and 1.3.
        assertEquals(4.0D * 1.35D, player.m_21133_(Attributes.f_22283_), 1.0E-9D);
        use(ModItems.THOUGHT_RISE_AND_FALL);
        assertEquals(4.0D, player.m_21133_(Attributes.f_22283_), 1.0E-9D);
        assertEquals(30.0D, player.m_21133_(Attributes.f_22276_), 1.0E-9D);
        assertEquals(1.3D, player.m_21133_(Attributes.f_22281_), 1.0E-9D);
        use(ModItems.THOUGHT_CULTIVATION);
        // Cultivation in turn sets the 1.3 back to 1.0 and the 30 to 26.
        assertEquals(1.0D, player.m_21133_(Attributes.f_22281_), 1.0E-9D);
        assertEquals(26.0D, player.m_21133_(Attributes.f_22276_), 1.0E-9D);

        use(ModItems.THOUGHT_PLUNDER);
        assertEquals(1.1D, player.m_21133_(Attributes.f_22281_), 1.0E-9D);
        use(ModItems.THOUGHT_INVASION);
        assertEquals(1.2D, player.m_21133_(Attributes.f_22281_), 1.0E-9D);
        use(ModItems.THOUGHT_DEATH_DUEL);
        // Counts modifiers named thought.death_duel across three attributes and every operation;
        // exactly one must exist.
        assertEquals(1, Stream.of(Attributes.f_22283_, Attributes.f_22284_, Attributes.f_22285_)
                .flatMap(attribute -> Stream.of(AttributeModifier.Operation.values()).flatMap(operation -> player.m_21051_(attribute).m_22104_(operation).stream()))
                .filter(modifier -> modifier.m_22214_().equals("thought.death_duel")).count());
        use(ModItems.THOUGHT_CULTIVATION);
        // Health 26 fits the buffed maximum; moving game time on by the full buff duration and
        // ticking once ends the buff, so the maximum drops to 20 and health follows it.
        player.m_21153_(26.0F);
        player.m_284548_().setGameTime(player.m_9236_().m_46467_() + UsableThoughtItem.BUFF_DURATION_TICKS);
        server.tick();
        assertEquals(20.0D, player.m_21133_(Attributes.f_22276_), 1.0E-9D);
        assertEquals(20.0F, player.m_21223_());
    }

    @Test
    void oathBreakerQuenchedBladeAndLossActOnHurtDamageAndDeath() {
        use(ModItems.THOUGHT_OATH_BREAKER);
        player.m_6469_(player.m_269291_().m_269264_(), 1.0F);
        // After 1 damage with oath breaker active, the value reads 4 × 1.5 = 6.
        assertEquals(4.0D * 1.5D, player.m_21133_(Attributes.f_22283_), 1.0E-9D);

        Zombie zombie = monsterNearby(EntityType.f_20501_);
        int abundance = DarkService.getDarkAbundance(zombie);
        use(ModItems.THOUGHT_QUENCHED_BLADE);
        float health = zombie.m_21223_();
        zombie.m_6469_(player.m_269291_().m_269075_(player), 2.0F);
        assertTrue(zombie.m_21223_() < health);
        // Dark abundance falls by five times the health lost, rounded: a loss of 2 would take 10.
        assertEquals(abundance - Math.round((health - zombie.m_21223_()) * 5.0F), DarkService.getDarkAbundance(zombie));

        use(ModItems.THOUGHT_LOSS);
        // a zombie's own loot may roll a thought too; only what the loss leaves is counted
        List<ItemEntity> loot = new ArrayList<>();
        // At LOWEST priority the listener records the zombie's own drops, so the search below can
        // leave them out.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, (LivingDropsEvent event) -> loot.addAll(event.getDrops()));
        zombie.m_6469_(player.m_269291_().m_269075_(player), 1000.0F);
        // Searches 2 blocks around the zombie for inspiration-type thoughts that were not among
        // its recorded loot.
        List<ItemEntity> drops = player.m_9236_().m_6443_(ItemEntity.class, zombie.m_20191_().m_82400_(2.0D),
                item -> !loot.contains(item) && item.m_32055_().m_41720_() instanceof AbstractThoughtItem thought && thought.thoughtType() == ThoughtType.INSPIRATION);
        assertEquals(1, drops.size());
        // Discarded so the drop does not stay in the shared world.
        drops.get(0).m_146870_();
    }

    @Test
    void restHealsEverySecondTormentHitsPoisonedMonstersAndOneShotsGiveXpAndShield() {
        player.m_21153_(10.0F);
        use(ModItems.THOUGHT_REST);
        tickOneSecond();
        // One pulse heals 0.4, so 10 becomes 10.4.
        assertEquals(10.4F, player.m_21223_(), 1.0E-4F);

        Monster poisoned = monsterNearby(EntityType.f_217015_); // a warden: undead mobs take no poison
        poisoned.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 400));
        Monster plain = monsterNearby(EntityType.f_217015_);
        int abundance = DarkService.getDarkAbundance(poisoned);
        use(ModItems.THOUGHT_TORMENT);
        tickOneSecond();
        // One second of torment takes 100 abundance from the poisoned monster only, and the plain
        // one keeps its value.
        assertEquals(abundance - 100, DarkService.getDarkAbundance(poisoned));
        assertEquals(abundance, DarkService.getDarkAbundance(plain));
        // Removed so they do not stay in the shared world.
        poisoned.m_146870_();
        plain.m_146870_();

        int xp = player.f_36079_;
        use(ModItems.THOUGHT_GATHERING);
        // Gathering adds 32 at once with no tick needed, and wall building below likewise adds 2
        // shield.
        assertEquals(xp + 32, player.f_36079_);
        int shield = VitalsService.shield(player);
        use(ModItems.THOUGHT_WALL_BUILDING);
        assertEquals(shield + 2, VitalsService.shield(player));
    }
}
