/*
 * Helpers for an optional link to the torchesbecomesunlight mod. A boss spawned here carries a
 * non-empty role string under BOSS_DATA_TAG in its persistent data. That role picks which
 * registered entity to build and which item to reward. resetSingletonStory clears that mod's
 * singleton records for both boss types. The creation, drop and reset paths fall back or return
 * quietly when the mod, a registry entry or a reflected member is absent.
 */
package com.gallevia.themassestravels.compat.torchesbecomesunlight;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class TorchRewardCompat {
    public static final String MOD_ID = "torchesbecomesunlight";
    public static final String BOSS_DATA_TAG = "TheMassesTravelsTimeTriumphBoss";
    public static final String ROLE_FROST_NOVA = "frost_nova";
    public static final String ROLE_PATRIOT = "patriot";

    private static final ResourceLocation FROST_NOVA_ID =
            new ResourceLocation(MOD_ID, ROLE_FROST_NOVA);
    private static final ResourceLocation PATRIOT_ID =
            new ResourceLocation(MOD_ID, ROLE_PATRIOT);
    private static final ResourceLocation ITEM_LIGHT_ID =
            new ResourceLocation(MOD_ID, "light");
    private static final ResourceLocation ITEM_TIME_ID =
            new ResourceLocation(MOD_ID, "time");

    private TorchRewardCompat() {
    }

    public static boolean isAvailable() {
        return ModList.get().isLoaded(MOD_ID);
    }

    /**
     * Only living entities qualify, and any non-empty role string counts, even one that
     * battleDropFor does not recognise.
     */
    public static boolean isBattleBoss(Entity entity) {
        return entity instanceof LivingEntity
                && !entity.getPersistentData().m_128461_(BOSS_DATA_TAG).isEmpty();
    }

    /**
     * The fallback is built first on every call, even when it is later discarded. Any role other
     * than "frost_nova", including null, selects the patriot type.
     */
    public static Mob createBoss(ServerLevel level, String role) {
        Mob fallback = EntityType.f_217015_.m_20615_(level);
        if (!isAvailable()) {
            return fallback;
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(
                ROLE_FROST_NOVA.equals(role) ? FROST_NOVA_ID : PATRIOT_ID);
        if (type == null) {
            return fallback;
        }
        // If the registered type builds something that is not a Mob, or throws, the fallback is
        // returned instead.
        try {
            Entity entity = type.m_20615_(level);
            return entity instanceof Mob mob ? mob : fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * "frost_nova" maps to the light item and "patriot" to the time item. Any other role,
     * including null, or an item id that is not registered gives ItemStack.f_41583_.
     */
    public static ItemStack battleDropFor(String role) {
        ResourceLocation itemId = ROLE_FROST_NOVA.equals(role) ? ITEM_LIGHT_ID
                : ROLE_PATRIOT.equals(role) ? ITEM_TIME_ID : null;
        if (itemId == null) {
            return ItemStack.f_41583_;
        }
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    /**
     * Raw types are needed because Enum.valueOf requires a Class of an Enum subtype that is only
     * known at run time.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void resetSingletonStory(ServerLevel level) {
        if (!isAvailable()) {
            return;
        }
        // Every reflected class and method is resolved before the loop, so a missing member aborts
        // before any record changes. A failure inside the loop leaves bosses handled earlier
        // already reset.
        try {
            Class<?> savedDataClass = Class.forName(
                    "com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.data.EntitySingletonSavedData");
            Object savedData = savedDataClass.getMethod("get", ServerLevel.class).invoke(null, level);
            Object manager = savedDataClass.getMethod("getManager").invoke(savedData);
            Method getRecord = manager.getClass().getMethod("get", EntityType.class);
            Class<?> statusClass = Class.forName(
                    "com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.EntitySingletonStatus");
            Object deadStatus = Enum.valueOf(statusClass.asSubclass(Enum.class), "DEAD");
            Class<?> recordClass = Class.forName(
                    "com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton.custom.EntitySingletonRecord");
            Method clearIdentity = recordClass.getMethod("clearIdentity");
            Method setStatus = recordClass.getMethod("setStatus", statusClass);
            Method getStory = recordClass.getMethod("getEntityStoryLineManager");
            Method clearUuids = recordClass.getMethod("setEntityUuids", Set.class);
            // Each record is set to DEAD, loses its identity and tracked UUIDs, and has its story
            // line set to the id "empty"; a boss type or record that is absent is skipped.
            for (ResourceLocation bossId : List.of(FROST_NOVA_ID, PATRIOT_ID)) {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(bossId);
                if (type == null) {
                    continue;
                }
                Object record = getRecord.invoke(manager, type);
                if (record == null) {
                    continue;
                }
                clearIdentity.invoke(record);
                setStatus.invoke(record, deadStatus);
                clearUuids.invoke(record, new HashSet<>());
                Object story = getStory.invoke(record);
                if (story != null) {
                    story.getClass().getMethod("setCurrentId", String.class).invoke(story, "empty");
                }
            }
        } catch (Throwable ignored) {
            // Optional integration: any reflection failure is ignored.
        }
    }
}
