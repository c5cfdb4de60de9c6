/*
 * Checks client-side registration against the running shared game and its Minecraft client. It
 * builds renderer maps and must find a renderer for each mod entity and block entity type, and it
 * asks the particle engine for a particle of each mod type, with HALO_AURA suppressed while the
 * client config hides it. It reads the Suye bow's item properties during a use in progress, and it
 * requires every GeoItem to supply its own armour model or renderer.
 */
package com.gallevia.themassestravels.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallevia.themassestravels.TestGame;
import com.gallevia.themassestravels.client.config.ModClientConfig;
import com.gallevia.themassestravels.client.particle.HaloAuraParticle;
import com.gallevia.themassestravels.registry.ModBlockEntities;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModParticles;

import java.nio.file.Files;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoItem;

/** What the client registers at start: renderers, particle providers, item properties and item renderers. */
class ClientRegistrationTest {
    private final ServerPlayer player = TestGame.player();
    private final Minecraft minecraft = Minecraft.m_91087_();

    @Test
    void everyEntityAndBlockEntityTypeHasARendererThatConstructs() {
        // The map built from a fresh Context must hold a value for every mod entity type, and any
        // gap is reported with the type's id; block entities are checked the same way below.
        Map<EntityType<?>, EntityRenderer<?>> entities = EntityRenderers.m_174049_(new EntityRendererProvider.Context(minecraft));
        for (RegistryObject<EntityType<?>> type : ModEntityTypes.ENTITY_TYPES.getEntries()) {
            assertNotNull(entities.get(type.get()), type.getId().toString());
        }
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntities = BlockEntityRenderers.m_173598_(
                new BlockEntityRendererProvider.Context(new BlockEntityRenderDispatcher(), minecraft.m_167973_(), minecraft.f_91062_));
        for (RegistryObject<BlockEntityType<?>> type : ModBlockEntities.BLOCK_ENTITY_TYPES.getEntries()) {
            assertNotNull(blockEntities.get(type.get()), type.getId().toString());
        }
    }

    @Test
    void everyParticleTypeHasAProviderAndHaloAuraHidesWhenTheConfigSaysSo() throws Exception {
        for (RegistryObject<?> type : ModParticles.PARTICLES.getEntries()) {
            // Each entry is cast to SimpleParticleType, so a mod particle of another type makes
            // this loop throw; at (0, 70, 0) each type must give a non-null particle.
            assertNotNull(minecraft.f_91061_.m_107370_((SimpleParticleType) type.get(), 0, 70, 0, 0, 0, 0), type.getId().toString());
        }
        assertInstanceOf(HaloAuraParticle.class, minecraft.f_91061_.m_107370_(ModParticles.HALO_AURA.get(), 0, 70, 0, 0, 0, 0));

        // The setter changes the shared client config and writes its file, so the finally block
        // restores it so that later tests still get halo particles.
        ModClientConfig.setCollectibleParticlesHidden(true);
        try {
            // While hidden, the same HALO_AURA request must yield null, and the written file must
            // contain haloParticlesHidden = true.
            assertNull(minecraft.f_91061_.m_107370_(ModParticles.HALO_AURA.get(), 0, 70, 0, 0, 0, 0));
            assertTrue(Files.readString(TestGame.GAME_DIR.resolve("config").resolve(ModClientConfig.FILE_NAME))
                    .contains("haloParticlesHidden = true"));
        } finally {
            ModClientConfig.setCollectibleParticlesHidden(false);
        }
    }

    @Test
    void theSuyeBowPullsOverTwentyTicksOfUse() {
        ItemStack bow = new ItemStack(ModItems.SUYE_BOW.get());
        player.m_21008_(InteractionHand.MAIN_HAND, bow);
        player.m_6672_(InteractionHand.MAIN_HAND);
        // Ten m_8119_ calls after m_6672_ are half of the twenty-tick pull, so pull must read
        // about 0.5 within 0.05 while pulling reads 1 for the stack in use.
        for (int tick = 0; tick < 10; tick++) player.m_8119_();
        ItemStack used = player.m_21211_();
        assertEquals(1.0F, ItemProperties.m_117829_(used, new ResourceLocation("pulling")).m_141951_(used, null, player, 0));
        assertEquals(0.5F, ItemProperties.m_117829_(used, new ResourceLocation("pull")).m_141951_(used, null, player, 0), 0.05F);
        // A fresh stack that is not in use must read a pull of 0, so the value comes from the use
        // in progress and not from the stack alone.
        assertEquals(0.0F, ItemProperties.m_117829_(used, new ResourceLocation("pull")).m_141951_(new ItemStack(ModItems.SUYE_BOW.get()), null, player, 0));
        player.m_5810_();
    }

    @Test
    void everyGeoItemHandsItsRendererToTheClient() {
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            // The registry holds every mod's items, so any GeoItem there is checked, whichever mod
            // it belongs to.
            if (!(item instanceof GeoItem)) continue;
            IClientItemExtensions extensions = IClientItemExtensions.of(item);
            if (item instanceof ArmorItem armor) {
                HumanoidModel<?> original = new HumanoidModel<>(minecraft.m_167973_().m_171103_(null));
                // Armour must replace the plain HumanoidModel it is handed: returning that same
                // instance for the piece's slot fails, with the item as the message.
                assertNotSame(original, extensions.getHumanoidArmorModel(player, new ItemStack(item), armor.m_40402_(), original), item.toString());
            } else {
                // Every other GeoItem must give a non-null custom renderer.
                assertNotNull(extensions.getCustomRenderer(), item.toString());
            }
        }
    }
}
