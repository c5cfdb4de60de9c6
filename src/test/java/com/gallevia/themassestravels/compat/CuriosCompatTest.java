/*
 * Checks the mod's wearable items in Curios slots on a server started with Curios. A slot either
 * takes or refuses an item, and wearing it adds or removes attribute bonuses, effects or empathy.
 */
package com.gallevia.themassestravels.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.content.empathy.common.service.EmpathyStateService;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.common.inventory.CurioSlot;

/** The worn items, with Curios installed beside the mod. */
class CuriosCompatTest {
    @BeforeAll
    static void start() {
        // Each test relies on this server having Curios loaded.
        TestGame.server("curios");
    }

    @Test
    void civilizationWornInItsSlotGivesArmourToughnessUntilTakenOff() {
        ServerPlayer player = TestGame.player();
        double before = player.m_21133_(Attributes.f_22285_);
        ItemStack civilization = new ItemStack(ModItems.CIVILIZATION.get());
        // An existence_longing slot refuses CIVILIZATION, so the item is then tried only in a
        // continuance slot.
        assertFalse(new CurioSlot(player, "existence_longing", 0).mayPlace(civilization));

        CurioSlot slot = new CurioSlot(player, "continuance", 0);
        assertTrue(slot.set(civilization));
        // Wearing it adds 10 to the m_21133_ reading for f_22285_, and emptying the slot takes
        // exactly that 10 away again.
        assertEquals(before + 10, player.m_21133_(Attributes.f_22285_));
        slot.set(ItemStack.f_41583_);
        assertEquals(before, player.m_21133_(Attributes.f_22285_));
    }

    @Test
    void wornStoryContinuanceRefreshesItsFourEffects() {
        ServerPlayer player = TestGame.player();
        new CurioSlot(player, "existence_longing", 0).set(new ItemStack(ModItems.STORY_CONTINUANCE.get()));
        // One server tick is enough to apply all four effects, and each is checked by its m_19564_
        // value.
        TestGame.server().tick();

        assertEquals(0, player.m_21124_(MobEffects.f_19611_).m_19564_());
        assertEquals(1, player.m_21124_(MobEffects.f_19600_).m_19564_());
        assertEquals(1, player.m_21124_(MobEffects.f_19598_).m_19564_());
        assertEquals(2, player.m_21124_(MobEffects.f_19605_).m_19564_());
    }

    @Test
    void wornEmpathyGivesVisualEmpathyAndPurgingTakesItOff() {
        ServerPlayer player = TestGame.player();
        assertTrue(new CurioSlot(player, "empathy", 0).set(new ItemStack(ModItems.EMPATHY.get())));
        assertTrue(EmpathyStateService.hasVisualEmpathy(player));

        // Purging must both end visual empathy and empty the empathy slot, as read back through
        // the Curios inventory.
        EmpathyStateService.purgeEmpathy(player);
        assertFalse(EmpathyStateService.hasVisualEmpathy(player));
        CuriosApi.Inventory inventory = (CuriosApi.Inventory) CuriosApi.getCuriosInventory(player).orElse(null);
        assertNotNull(inventory);
        assertTrue(inventory.getStackInSlot("empathy", 0).m_41619_());
    }
}
