/*
 * Starts the shared test game once for the class and then checks what the mod set up at start.
 * Every listed DeferredRegister must be filled, its entries must sit under the mod's id and match
 * what the registry holds, the entity types passing DefaultAttributes.m_22301_ must number 15, and
 * the network channel must hold 30 messages.
 */
package com.gallevia.themassestravels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.gallevia.themassestravels.common.loot.RandomBookEnchantLootFunction;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.registry.ModBlockEntities;
import com.gallevia.themassestravels.registry.ModBlocks;
import com.gallevia.themassestravels.registry.ModEnchantments;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMenus;
import com.gallevia.themassestravels.registry.ModMobEffects;
import com.gallevia.themassestravels.registry.ModPaintings;
import com.gallevia.themassestravels.registry.ModParticles;
import com.gallevia.themassestravels.registry.ModSounds;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModBootstrapTest {
    @BeforeAll
    static void start() {
        // The registers and the channel are read only after the game has started, so they are
        // filled before any test looks at them.
        TestGame.server();
    }

    @Test
    void everyDeferredEntryIsRegisteredUnderTheModNamespace() {
        List<DeferredRegister<?>> registers = List.of(ModItems.ITEMS, ModBlocks.BLOCKS, ModBlockEntities.BLOCK_ENTITY_TYPES,
                ModEntityTypes.ENTITY_TYPES, ModMobEffects.MOB_EFFECTS, ModEnchantments.ENCHANTMENTS, ModMenus.MENU_TYPES,
                ModParticles.PARTICLES, ModSounds.SOUND_EVENTS, ModPaintings.PAINTING_VARIANTS, RandomBookEnchantLootFunction.LOOT_FUNCTIONS);
        // Each register must have entries, so a register left empty fails here instead of passing
        // the inner loop without checking anything.
        for (DeferredRegister<?> register : registers) {
            assertFalse(register.getEntries().isEmpty());
            for (RegistryObject<?> entry : register.getEntries()) {
                assertEquals(TheMassesTravelsMod.MOD_ID, entry.getId().m_135827_());
                // assertSame checks identity: the RegistryObject and a lookup by the same id in
                // the register's registry must give one instance, and the id is the failure
                // message.
                assertSame(entry.get(), register.getRegistry().getValue(entry.getId()), entry.getId().toString());
            }
        }
    }

    @Test
    void theLivingEntityTypesGetTheirAttributes() {
        long withAttributes = ModEntityTypes.ENTITY_TYPES.getEntries().stream()
                .filter(type -> DefaultAttributes.m_22301_(type.get()))
                .count();
        // 15 is the count of the mod's entity types that pass the DefaultAttributes.m_22301_
        // check, so adding or removing such a type means changing it.
        assertEquals(15, withAttributes);
    }

    @Test
    void theChannelHoldsEveryMessage() {
        // 30 must match the number of messages registered on CHANNEL, so each new message type
        // means raising it.
        assertEquals(30, ModNetworkChannel.CHANNEL.getMessageCount());
    }
}
