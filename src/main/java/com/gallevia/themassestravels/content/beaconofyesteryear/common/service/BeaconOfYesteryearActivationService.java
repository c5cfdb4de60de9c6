/*
 * Turns a beacon entity into a hostile creature. The four-argument activate builds a replacement,
 * places it from the beacon's coordinates, tags its persistent data and adds it to the level. If
 * the replacement is a Mob it is pointed at the nearest eligible player, and then m_146870_ is
 * called on the beacon. The Amiya overloads draw from a fixed pool of four armoured creatures. The
 * plain activate draws from every MONSTER-category type in the Forge registry. The class holds no
 * state, and every entry point funnels into that one private method.
 */
package com.gallevia.themassestravels.content.beaconofyesteryear.common.service;

import com.gallevia.themassestravels.content.beaconofyesteryear.common.entity.BeaconOfYesteryearEntity;
import com.gallevia.themassestravels.registry.ModEntityTypes;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class BeaconOfYesteryearActivationService {

    private BeaconOfYesteryearActivationService() {
    }

    /**
     * Plain activation: the replacement comes from the registry scan, and no owner UUID is stored.
     */
    public static boolean activate(ServerLevel serverLevel, BeaconOfYesteryearEntity beacon) {
        return activate(serverLevel, beacon, false);
    }

    /**
     * Uses the armoured pool but stores no owner tag, because the three-argument activate passes
     * null for amiyaId.
     */
    public static boolean activateForAmiya(ServerLevel serverLevel, BeaconOfYesteryearEntity beacon) {
        return activate(serverLevel, beacon, true);
    }

    /**
     * Same armoured pool as the two-argument overload, with the owner UUID also written to the
     * replacement when it is non-null.
     */
    public static boolean activateForAmiya(ServerLevel serverLevel, BeaconOfYesteryearEntity beacon, UUID amiyaId) {
        return activate(serverLevel, beacon, true, amiyaId);
    }

    private static boolean activate(ServerLevel serverLevel, BeaconOfYesteryearEntity beacon, boolean safeForAmiya) {
        return activate(serverLevel, beacon, safeForAmiya, null);
    }

    /**
     * Returns false and leaves the beacon untouched if the beacon is null, is in cage mode, or no
     * replacement could be built. The beacon is only removed after the replacement has been added
     * to the level.
     */
    private static boolean activate(ServerLevel serverLevel, BeaconOfYesteryearEntity beacon, boolean safeForAmiya,
                                    UUID amiyaId) {
        // Cage-mode beacons are the ones BeaconOfYesteryearCageService spawns around a caged
        // target, so they are never turned into a hostile here.
        if (beacon == null || beacon.isCageMode()) {
            return false;
        }

        Entity replacement = safeForAmiya ? createAmiyaHostile(serverLevel) : createRandomHostile(serverLevel);
        if (replacement == null) {
            return false;
        }

        // Takes the beacon's m_20185_, m_20186_, m_20189_, m_146908_ and m_146909_ values, so the
        // creature appears where the beacon stood.
        replacement.m_7678_(beacon.m_20185_(), beacon.m_20186_(), beacon.m_20189_(), beacon.m_146908_(), beacon.m_146909_());
        // BeaconOfYesteryearCageService.cageTarget checks this flag and refuses to cage any
        // creature summoned this way.
        replacement.getPersistentData().m_128379_("TheMassesTravelsBeaconOfYesteryearSummoned", true);
        if (amiyaId != null) {
            replacement.getPersistentData().m_128362_("TheMassesTravelsAmiyaBeaconOwner", amiyaId);
        }
        serverLevel.m_7967_(replacement);

        // Only Mob instances get a target; any other living result is spawned without one.
        if (replacement instanceof Mob mob) {
            aggroNearestPlayer(serverLevel, mob);
        }

        beacon.m_146870_();
        return true;
    }

    /**
     * Searches a box built by m_82377_(48, 24, 48) from the mob's m_20191_. Players failing
     * m_5833_ or with the m_150110_().f_35937_ flag set are skipped. Of the rest, the one with the
     * smallest m_20280_ value against the mob wins. If nobody qualifies, the mob is left without a
     * target.
     */
    private static void aggroNearestPlayer(ServerLevel serverLevel, Mob mob) {
        Player nearest = serverLevel.m_6443_(Player.class,
                        mob.m_20191_().m_82377_(48.0D, 24.0D, 48.0D),
                        player -> !player.m_5833_() && !player.m_150110_().f_35937_)
                .stream()
                .min((a, b) -> Double.compare(a.m_20280_(mob), b.m_20280_(mob)))
                .orElse(null);
        if (nearest != null) {
            mob.m_6710_(nearest);
            mob.m_6703_(nearest);
        }
    }

    /**
     * Each of the four suppliers is applied once as a probe and kept only if it yields a
     * LivingEntity, so a factory returning null drops out. The chosen supplier is applied a second
     * time, so the returned entity is a new instance rather than one of the probes. Returns null
     * when no supplier passes.
     */
    private static Entity createAmiyaHostile(ServerLevel serverLevel) {
        List<Function<ServerLevel, Entity>> pool = new ArrayList<>();
        pool.add(BeaconOfYesteryearActivationService::armouredZombie);
        pool.add(BeaconOfYesteryearActivationService::armouredSkeleton);
        pool.add(BeaconOfYesteryearActivationService::armouredWitherSkeleton);
        pool.add(level -> ModEntityTypes.SARKAZ_GREATSWORDSMAN.get().m_20615_(level));

        List<Function<ServerLevel, Entity>> live = new ArrayList<>();
        for (Function<ServerLevel, Entity> supplier : pool) {
            Entity entity = supplier.apply(serverLevel);
            if (entity instanceof LivingEntity) {
                live.add(supplier);
            }
        }
        if (live.isEmpty()) {
            return null;
        }
        Function<ServerLevel, Entity> chosen = live.get(serverLevel.f_46441_.m_188503_(live.size()));
        return chosen.apply(serverLevel);
    }

    /**
     * Puts the FINALE helmet, chestplate, leggings, boots and sword in the five slots and calls
     * m_21409_ with 0 for each slot. Returns null if the type factory does.
     */
    private static Zombie armouredZombie(ServerLevel serverLevel) {
        Zombie zombie = EntityType.f_20501_.m_20615_(serverLevel);
        if (zombie == null) {
            return null;
        }
        zombie.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.FINALE_HELMET.get()));
        zombie.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.FINALE_CHESTPLATE.get()));
        zombie.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.FINALE_LEGGINGS.get()));
        zombie.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.FINALE_BOOTS.get()));
        zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.FINALE_SWORD.get()));
        zombie.m_21409_(EquipmentSlot.HEAD, 0.0F);
        zombie.m_21409_(EquipmentSlot.CHEST, 0.0F);
        zombie.m_21409_(EquipmentSlot.LEGS, 0.0F);
        zombie.m_21409_(EquipmentSlot.FEET, 0.0F);
        zombie.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        return zombie;
    }

    /**
     * Same outfit as armouredZombie, but m_21409_ is set to 0 only for the four armour slots.
     */
    private static Skeleton armouredSkeleton(ServerLevel serverLevel) {
        Skeleton skeleton = EntityType.f_20524_.m_20615_(serverLevel);
        if (skeleton == null) {
            return null;
        }
        skeleton.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.FINALE_HELMET.get()));
        skeleton.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.FINALE_CHESTPLATE.get()));
        skeleton.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.FINALE_LEGGINGS.get()));
        skeleton.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.FINALE_BOOTS.get()));
        skeleton.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.FINALE_SWORD.get()));
        skeleton.m_21409_(EquipmentSlot.HEAD, 0.0F);
        skeleton.m_21409_(EquipmentSlot.CHEST, 0.0F);
        skeleton.m_21409_(EquipmentSlot.LEGS, 0.0F);
        skeleton.m_21409_(EquipmentSlot.FEET, 0.0F);
        return skeleton;
    }

    /**
     * Same outfit and the same five m_21409_ zero settings as armouredZombie.
     */
    private static WitherSkeleton armouredWitherSkeleton(ServerLevel serverLevel) {
        WitherSkeleton witherSkeleton = EntityType.f_20497_.m_20615_(serverLevel);
        if (witherSkeleton == null) {
            return null;
        }
        witherSkeleton.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.FINALE_HELMET.get()));
        witherSkeleton.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.FINALE_CHESTPLATE.get()));
        witherSkeleton.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.FINALE_LEGGINGS.get()));
        witherSkeleton.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.FINALE_BOOTS.get()));
        witherSkeleton.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.FINALE_SWORD.get()));
        witherSkeleton.m_21409_(EquipmentSlot.HEAD, 0.0F);
        witherSkeleton.m_21409_(EquipmentSlot.CHEST, 0.0F);
        witherSkeleton.m_21409_(EquipmentSlot.LEGS, 0.0F);
        witherSkeleton.m_21409_(EquipmentSlot.FEET, 0.0F);
        witherSkeleton.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        return witherSkeleton;
    }

    /**
     * Keeps a registered type only if it is in MobCategory.MONSTER, is neither f_20565_ nor
     * f_20496_, and creating it once gives a LivingEntity. One surviving type is then picked by
     * m_188503_(candidates.size()) and created again.
     */
    private static Entity createRandomHostile(ServerLevel serverLevel) {
        List<EntityType<?>> candidates = new ArrayList<>();

        for (EntityType<?> entityType : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (entityType.m_20674_() != MobCategory.MONSTER) {
                continue;
            }
            if (entityType == EntityType.f_20565_ || entityType == EntityType.f_20496_) {
                continue;
            }

            Entity entity;
            // A Throwable from one type's factory only drops that type, so a single failing entity
            // does not abort the scan.
            try {
                entity = entityType.m_20615_(serverLevel);
            } catch (Throwable ignored) {
                continue;
            }

            if (entity != null && entity instanceof LivingEntity) {
                candidates.add(entityType);
            }
        }

        if (candidates.isEmpty()) {
            return null;
        }

        EntityType<?> selected = candidates.get(serverLevel.f_46441_.m_188503_(candidates.size()));
        // The chosen type is created again and can still fail. A Throwable here returns null,
        // which makes activate return false.
        try {
            return selected.m_20615_(serverLevel);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
