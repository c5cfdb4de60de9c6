/*
 * Holds the mod's deferred sound-event register and one boss-theme entry whose id is the mod
 * namespace plus amiya_boss_theme. The register must be attached to the mod event bus for the
 * entry to exist.
 */
package com.gallevia.themassestravels.registry;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, TheMassesTravelsMod.MOD_ID);

    public static final RegistryObject<SoundEvent> AMIYA_BOSS_THEME = SOUND_EVENTS.register("amiya_boss_theme",
            () -> SoundEvent.m_262824_(TheMassesTravelsMod.id("amiya_boss_theme")));

    private ModSounds() {
    }
}
