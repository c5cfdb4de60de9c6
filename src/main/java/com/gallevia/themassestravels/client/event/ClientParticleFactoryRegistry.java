/*
 * Binds particle providers to this mod's particle types when the client asks for them. Each call
 * uses registerSpriteSet, so the event hands each provider the sprite set loaded for that particle
 * type.
 */
package com.gallevia.themassestravels.client.event;

import com.gallevia.themassestravels.client.particle.DodgeIndicatorParticle;
import com.gallevia.themassestravels.client.particle.HaloAuraParticle;
import com.gallevia.themassestravels.content.originium.client.particle.OriginiumBurstParticle;
import com.gallevia.themassestravels.content.weapon.client.particle.AncestorTrailParticle;
import com.gallevia.themassestravels.registry.ModParticles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientParticleFactoryRegistry {
    private ClientParticleFactoryRegistry() {
    }

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Provider::new serves as the factory: the event calls it with the sprite set and uses the
        // result to create particles.
        event.registerSpriteSet(ModParticles.HALO_AURA.get(), HaloAuraParticle.Provider::new);
        event.registerSpriteSet(ModParticles.DODGE_INDICATOR.get(), DodgeIndicatorParticle.Provider::new);
        // Three trail particle types share one provider class, yet each registration gets its own
        // sprite set, so they can differ in textures.
        event.registerSpriteSet(ModParticles.ANCESTOR_TRAIL_BLACK.get(), AncestorTrailParticle.Provider::new);
        event.registerSpriteSet(ModParticles.ANCESTOR_TRAIL_RED.get(), AncestorTrailParticle.Provider::new);
        event.registerSpriteSet(ModParticles.ANCESTOR_TRAIL_GRAY.get(), AncestorTrailParticle.Provider::new);
        // This type gets its factory from a method that takes a style constant instead of a plain
        // constructor reference, so the same particle class can be set up per style.
        event.registerSpriteSet(ModParticles.ORIGINIUM_BURST_SNOW.get(), OriginiumBurstParticle.factory(OriginiumBurstParticle.SNOW_STYLE));
    }

}
