package com.gallevia.themassestravels.content.empathy.common.state;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Persistence helpers for "copied Empathy effects" stored on entities.
 */
public final class EmpathySharedEffectState {
    private EmpathySharedEffectState() {
    }

    /**
     * Marks a shared Empathy effect on the entity, keyed by effect id with its amplifier.
     * Returns false when the effect is unregistered or already marked with that amplifier.
     */
    public static boolean mark(LivingEntity entity, MobEffect effect, int amplifier) {
        // Unregistered effects have no id and cannot be stored.
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        if (id == null) {
            return false;
        }

        // The put below makes sure a freshly created empty compound is attached to the entity
        // data.
        CompoundTag sharedEffects = entity.getPersistentData().m_128469_("TheMassesTravelsEmpathySharedEffects");

        String key = id.toString();
        // A missing key reads as 0, so the key check keeps amplifier 0 from counting as marked.
        if (sharedEffects.m_128441_(key) && sharedEffects.m_128451_(key) == amplifier) {
            return false;
        }

        sharedEffects.m_128405_(key, amplifier);
        entity.getPersistentData().m_128365_("TheMassesTravelsEmpathySharedEffects", sharedEffects);
        return true;
    }

    /**
     * Returns whether a currently active effect instance is marked as shared with the
     * same amplifier.
     */
    public static boolean isMarked(LivingEntity entity, MobEffect effect, MobEffectInstance effectInstance) {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        if (id == null || effectInstance == null) {
            return false;
        }

        CompoundTag sharedEffects = entity.getPersistentData().m_128469_("TheMassesTravelsEmpathySharedEffects");
        // Both presence and an exact amplifier match are needed; a stronger or weaker active
        // instance is not marked.
        return sharedEffects.m_128441_(id.toString()) && effectInstance.m_19564_() == sharedEffects.m_128451_(id.toString());
    }

    /**
     * Returns the compound used for shared-effect storage.
     */
    public static CompoundTag getAll(LivingEntity entity) {
        // Returns the live compound when present, so edits to it change entity data.
        return entity.getPersistentData().m_128469_("TheMassesTravelsEmpathySharedEffects");
    }

    /**
     * Detached snapshot for sync/payload construction.
     */
    public static CompoundTag copyAll(LivingEntity entity) {
        return getAll(entity).m_6426_();
    }

    /**
     * Replaces the shared-effect map wholesale.
     * Returns false when the stored map already equals the given one.
     */
    public static boolean replaceAll(LivingEntity entity, CompoundTag sharedEffects) {
        CompoundTag current = getAll(entity);
        // An equal map means nothing to do, which lets callers skip a redundant sync.
        if (current.equals(sharedEffects)) {
            return false;
        }

        // An empty map removes the key entirely so hasAny returns false.
        if (sharedEffects.m_128456_()) {
            entity.getPersistentData().m_128473_("TheMassesTravelsEmpathySharedEffects");
            return true;
        }

        entity.getPersistentData().m_128365_("TheMassesTravelsEmpathySharedEffects", sharedEffects);
        return true;
    }

    /**
     * True whenever the key exists, which replaceAll keeps from holding an empty map.
     */
    public static boolean hasAny(LivingEntity entity) {
        return entity.getPersistentData().m_128441_("TheMassesTravelsEmpathySharedEffects");
    }
}
