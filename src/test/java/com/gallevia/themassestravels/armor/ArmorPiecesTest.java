/*
 * Wears armour sets on players of the shared game and reads the results. Each bound shadow spirit
 * piece adds ten to the final thought load limit from ThoughtLoadService. Each Juezhe piece is
 * looked up by id under the mod's namespace, must be a JuezheArmorItem, and is put on from the
 * main hand. Every test logs in its own player through ArmorPlay so earlier changes do not carry
 * over.
 */
package com.gallevia.themassestravels.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.gallevia.themassestravels.content.armor.common.item.JuezheArmorItem;
import com.gallevia.themassestravels.content.empathy.common.thought.ThoughtLoadService;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The bound shadow spirit pieces and the Juezhe armour, worn by a player of the started game. */
class ArmorPiecesTest {
    @Test
    void eachBoundShadowSpiritPieceWornRaisesTheThoughtLoadLimitByTen() {
        ServerPlayer player = ArmorPlay.newPlayer();
        // The limit is taken before anything is worn, so the checks hold whatever the player's
        // base happens to be.
        int base = ThoughtLoadService.getFinalLoadLimit(player);
        ArmorPlay.wear(player, ModItems.BOUND_SHADOW_SPIRIT_HELMET, ModItems.BOUND_SHADOW_SPIRIT_CHESTPLATE,
                ModItems.BOUND_SHADOW_SPIRIT_LEGGINGS, ModItems.BOUND_SHADOW_SPIRIT_BOOTS);
        assertEquals(base + 40, ThoughtLoadService.getFinalLoadLimit(player));

        // The same m_8061_ call that ArmorPlay.wear uses puts f_41583_ in the chest slot, leaving
        // three pieces, so after one tick the limit must fall from base plus 40 to base plus 30.
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        ArmorPlay.tick(1);
        assertEquals(base + 30, ThoughtLoadService.getFinalLoadLimit(player));
    }

    @Test
    void juezhePiecesAreRegisteredAndPutOnGiveTheirMaterialsArmour() {
        ServerPlayer player = ArmorPlay.newPlayer();
        for (String piece : new String[]{"juezhe_helmet", "juezhe_chestplate", "juezhe_leggings", "juezhe_boots"}) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("sarkazs_furnace_side_fables", piece));
            assertInstanceOf(JuezheArmorItem.class, item, piece);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
            // The piece is put on by calling m_7203_ with it held in the main hand, not by filling
            // a slot directly, and one tick runs before the values are read.
            item.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
            ArmorPlay.tick(1);
            // A single piece's values can only be seen after the first one; later pieces add to
            // the totals checked after the loop.
            if (piece.equals("juezhe_helmet")) {
                // one piece: the material's 10 armour and 10 toughness
                assertEquals(10.0D, player.m_21133_(Attributes.f_22284_));
                assertEquals(10.0D, player.m_21133_(Attributes.f_22285_));
            }
        }
        // four pieces give 40 armour and 40 toughness, held at the game's caps of 30 and 20
        assertEquals(30.0D, player.m_21133_(Attributes.f_22284_));
        assertEquals(20.0D, player.m_21133_(Attributes.f_22285_));
        assertEquals(0.0D, player.m_21133_(Attributes.f_22278_));
    }
}
