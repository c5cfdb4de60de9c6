/*
 * Covers the encounter item given after a day of ticks, the choice screen it opens, and mementos
 * that bind to players and grant effects. Helpers count and find items across every inventory slot
 * and make a player pick up a stack by spawning an item entity at them and calling its touch
 * handler with that player. Tests use fresh logins where a player's tick count or ownership
 * matters, and advance the server with the static tick helper.
 */
package com.gallevia.themassestravels.era;

import static com.gallevia.themassestravels.era.EraTestSupport.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.era.client.screen.EncounterChoiceScreen;
import com.gallevia.themassestravels.content.era.common.service.EraMementoBindingService;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LootingLevelEvent;

import org.junit.jupiter.api.Test;

class EncounterAndMementoTest {
    /**
     * Sums the stack sizes of every slot holding the item, over every index the inventory reports;
     * 0 when none match.
     */
    private static int count(Player player, Item item) {
        Inventory inventory = player.m_150109_();
        int total = 0;
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            total += inventory.m_8020_(slot).m_150930_(item) ? inventory.m_8020_(slot).m_41613_() : 0;
        }
        return total;
    }

    /**
     * Returns the first matching stack in slot order, or the empty stack when no slot matches.
     */
    private static ItemStack find(Player player, Item item) {
        Inventory inventory = player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (inventory.m_8020_(slot).m_150930_(item)) {
                return inventory.m_8020_(slot);
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * The entity is added to the level before the touch call, at the player's own position.
     */
    private static void pickUp(ServerPlayer player, ItemStack stack) {
        ItemEntity entity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), stack);
        player.m_9236_().m_7967_(entity);
        entity.m_6123_(player);
    }

    @Test
    void aPlayerReceivesTheEncounterAfterADayOfLivingTicks() {
        IntegratedServer server = TestGame.server();
        // A new login starts its count from zero: 23999 ticks give nothing, the 24000th gives one
        // encounter, and a further 24000 give none, so it arrives only once.
        ServerPlayer player = server.login("Newcomer");
        tick(server, 23999);
        assertEquals(0, count(player, ModItems.ENCOUNTER.get()));
        tick(server, 1);
        assertEquals(1, count(player, ModItems.ENCOUNTER.get()));
        tick(server, 24000);
        assertEquals(1, count(player, ModItems.ENCOUNTER.get()));
    }

    @Test
    void usingTheEncounterOpensTheChoiceAndThePickGivesTheBoundMemento() {
        IntegratedServer server = TestGame.server();
        ServerPlayer player = TestGame.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ENCOUNTER.get()));
        // The item's handler is called on the server player directly; the screen then appears on
        // the client while the encounter is still held, not yet consumed.
        ModItems.ENCOUNTER.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        Minecraft minecraft = Minecraft.m_91087_();
        EncounterChoiceScreen screen = assertInstanceOf(EncounterChoiceScreen.class, minecraft.f_91080_);
        assertEquals(1, count(player, ModItems.ENCOUNTER.get()));

        // The three mementos sit in a centred row of 18-pixel slots, 10 pixels apart: click the second.
        int left = (screen.f_96543_ - (3 * 18 + 2 * 10)) / 2;
        int top = (screen.f_96544_ - 18) / 2;
        // The row is 3 × 18 + 2 × 10 = 74 pixels wide; the second slot starts at left + 18 + 10 =
        // left + 28, and + 9 reaches its centre, as top + 9 does vertically.
        assertTrue(screen.m_6375_(left + 28 + 9, top + 9, 0));
        // A server tick runs between the click and the checks, which read the server player's
        // inventory and effects.
        server.tick();

        assertNull(minecraft.f_91080_);
        assertEquals(0, count(player, ModItems.ENCOUNTER.get()));
        ItemStack wish = find(player, ModItems.WISH_ERA_LONGING.get());
        // The memento is bound to the test player's name and can be converted by that player.
        assertEquals("Tester", EraMementoBindingService.ownerName(wish));
        assertTrue(EraMementoBindingService.isConvertibleBy(wish, player));
        MobEffectInstance luck = player.m_21124_(MobEffects.f_19621_);
        // The luck effect must have amplifier 2 and a false m_19572_ result; the pick also gives
        // ten of Items.f_42616_.
        assertEquals(2, luck.m_19564_());
        assertFalse(luck.m_19572_());
        assertEquals(10, count(player, Items.f_42616_));
    }

    @Test
    void hopeBindsOnPickupAndGivesItsHolderHiddenHeroOfTheVillage() {
        IntegratedServer server = TestGame.server();
        ServerPlayer finder = server.login("Finder");
        ServerPlayer other = server.login("Other");
        // The memento binds to whoever picks it up first.
        pickUp(finder, new ItemStack(ModItems.HOPE_ERA_DOODLE.get()));

        ItemStack hope = find(finder, ModItems.HOPE_ERA_DOODLE.get());
        assertEquals("Finder", EraMementoBindingService.ownerName(hope));
        MobEffectInstance hero = finder.m_21124_(MobEffects.f_19595_);
        assertEquals(2, hero.m_19564_());
        assertFalse(hero.m_19572_());

        // Handed on, a bound memento stays its owner's and gives the new holder nothing.
        finder.m_150109_().m_36057_(hope);
        // The same stack, removed from the finder's inventory, is picked up by the other player;
        // after 20 ticks its owner is still Finder and the other player gains no effect.
        pickUp(other, hope);
        tick(server, 20);
        assertEquals("Finder", EraMementoBindingService.ownerName(find(other, ModItems.HOPE_ERA_DOODLE.get())));
        assertNull(other.m_21124_(MobEffects.f_19595_));
        // The owner keeps the effect after the memento is gone: it is renewed when it runs out.
        finder.m_21195_(MobEffects.f_19595_);
        // One tick after the effect is removed it is back at amplifier 2, with the memento no
        // longer in the finder's inventory.
        tick(server, 1);
        assertEquals(2, finder.m_21124_(MobEffects.f_19595_).m_19564_());
    }

    @Test
    void vendettaBindsInTheScanAndRaisesAttackLootingAndDamageTaken() {
        IntegratedServer server = TestGame.server();
        ServerPlayer avenger = server.login("Avenger");
        // The attack value is read before the memento arrives so the check below can expect
        // exactly 1.2 times it, within 1.0E-9.
        double attack = avenger.m_21133_(Attributes.f_22281_);
        avenger.m_150109_().m_6836_(3, new ItemStack(ModItems.VENDETTA_ERA_HATRED.get()));
        // Slot 3 is filled directly, not picked up, so the binding must come from the periodic
        // inventory scan within these 20 ticks.
        tick(server, 20);

        assertEquals("Avenger", EraMementoBindingService.ownerName(avenger.m_150109_().m_8020_(3)));
        assertEquals(attack * 1.2D, avenger.m_21133_(Attributes.f_22281_), 1.0E-9D);

        Zombie zombie = EntityType.f_20501_.m_20615_(avenger.m_284548_());
        zombie.m_6034_(avenger.m_20185_() + 1.0D, avenger.m_20186_(), avenger.m_20189_());
        avenger.m_284548_().m_7967_(zombie);
        LootingLevelEvent looting = new LootingLevelEvent(zombie, avenger.m_269291_().m_269075_(avenger), 1);
        MinecraftForge.EVENT_BUS.post(looting);
        // A looting level of 1 posted for the avenger's attack must come back as 4, three higher.
        assertEquals(4, looting.getLootingLevel());

        avenger.m_21153_(20.0F);
        zombie.m_7327_(avenger);
        // The test takes the zombie's hit as 3.0, raised by a quarter to 3.75, leaving 20 − 3.75 =
        // 16.25 health.
        assertEquals(20.0F - 3.0F * 1.25F, avenger.m_21223_(), 1.0E-4F);
    }
}
