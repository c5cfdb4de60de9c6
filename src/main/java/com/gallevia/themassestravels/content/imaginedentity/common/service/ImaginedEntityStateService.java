/*
 * Keeps a living entity's collectible ("imagined entity") effects in step with what it has
 * unlocked, as static helpers with no instance state. Unlock checks go to
 * ImaginedEntityRegistryService by string id. The combat hooks (dodge, outgoing damage, healing,
 * poison damage, target marks) run per event, while tickServer is the repeated pass that adds,
 * updates or removes attribute modifiers to match current unlocks, stacks and timed marks. Shared
 * state lives in each entity's persistent data as stack counters, absolute expiry times, a
 * castle-scion start time and one-time flags. Stack or unlock changes are followed by
 * CollectibleUsageSyncService.sync for server players.
 */
package com.gallevia.themassestravels.content.imaginedentity.common.service;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.common.enchantment.EnchantmentCombatService;
import com.gallevia.themassestravels.content.armor.common.item.WuzhouArmorItem;
import com.gallevia.themassestravels.content.dark.common.service.DarkAbundanceModifierService;
import com.gallevia.themassestravels.content.imaginedentity.common.CollectibleTier;
import com.gallevia.themassestravels.content.imaginedentity.common.item.AbstractImaginedEntityItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.CivilizationCurioItem;
import com.gallevia.themassestravels.content.laterano.common.service.LateranoFactionService;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtShieldService;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;
import com.gallevia.themassestravels.registry.ModParticles;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;

public final class ImaginedEntityStateService {
    /**
     * Every percent modifier made by syncCollectiblePercentModifier uses MULTIPLY_BASE, so an
     * amount of 0.15 adds 15% of the attribute's pre-multiplier value, and two such collectibles
     * add up (0.15 + 0.08 = 0.23) instead of compounding.
     */
    private static final AttributeModifier.Operation COLLECTIBLE_PERCENT_OPERATION = AttributeModifier.Operation.MULTIPLY_BASE;
    /**
     * Dodge chances are summed in getDodgeChance and capped at 1.0; Yingxiao counts only while it
     * is in the stack read by m_21205_(), and Wuzhou counts once per matching stack in m_6168_().
     */
    private static final double DESIGNERS_RULER_DODGE_CHANCE = 0.15D;
    private static final double YINGXIAO_DODGE_CHANCE = 0.60D;
    private static final double WUZHOU_ARMOR_DODGE_CHANCE_PER_PIECE = 0.035D;
    /**
     * Grows the entity's bounding box by this much on every side, so the searched area is a box,
     * not a sphere.
     */
    private static final double HALO_RADIUS = 12.0D;
    /**
     * Fixed modifier ids let each sync method find its own modifier again on later calls; changing
     * an id leaves any modifier stored under the old one where these methods no longer find or
     * remove it.
     */
    private static final UUID EMPERORS_FAVOR_ATTACK_DAMAGE_MODIFIER_ID = UUID.fromString("56bb6ccd-bcf5-49b9-9278-065f9436384f");
    private static final UUID ORIROCK_ROUND_SHIELD_DEFENSE_MODIFIER_ID = UUID.fromString("3f4e7a77-9141-4c24-b5cd-bc48ced21952");
    private static final UUID TREASURE_MAP_DEFENSE_MODIFIER_ID = UUID.fromString("54fd23aa-7177-4659-b773-246d36c3e377");
    private static final UUID COBBLE_ALTAR_ATTACK_DAMAGE_MODIFIER_ID = UUID.fromString("a79c08c9-ec8b-4a0f-a71d-d7336251747e");
    private static final UUID COBBLE_ALTAR_DEFENSE_MODIFIER_ID = UUID.fromString("2ac1ad05-4928-4f86-b0a5-90db414fda57");
    private static final UUID VILLAGE_RELIEF_MEAL_VOUCHER_HEALTH_MODIFIER_ID = UUID.fromString("d8f208b3-62d1-4fcc-a7f0-75fd8730d77e");
    private static final UUID FIRST_AID_KIT_HEALTH_MODIFIER_ID = UUID.fromString("1b89cc2f-a164-42c8-a0d4-7640603bdad0");
    private static final UUID ROSEMARYS_EMBRACE_ARMOR_REDUCTION_MODIFIER_ID = UUID.fromString("728881ef-7660-45e6-970a-e53dc193c1ba");
    private static final UUID ANCIENT_STEAM_ARMOR_DEFENSE_MODIFIER_ID = UUID.fromString("fc8f6505-b762-4758-b7aa-4b2df71ebf2a");
    private static final UUID ANCIENT_STEAM_ARMOR_TOUGHNESS_MODIFIER_ID = UUID.fromString("f18c4fa8-0b3f-4d56-a4ec-df0675e15930");
    private static final UUID UNKNOWN_INSTRUMENT_HEALTH_MODIFIER_ID = UUID.fromString("41c0ab20-2d67-4155-ab44-85de22ceef0f");
    private static final UUID LEGION_HEART_GUARD_ARMOR_ID = UUID.fromString("1f4ce7db-47c2-4c4d-8b26-00d5f4ef8dd1");
    private static final UUID NOBLE_RAPIER_ATTACK_ID = UUID.fromString("643a0e2c-bc44-4e07-88a1-f4c1c0acaf95");
    private static final UUID OLD_GUARD_EDGE_ATTACK_ID = UUID.fromString("1a1fe8ca-4c9e-4f85-b8b4-2ff33f7cebc8");
    private static final UUID OLD_PALM_FAN_ATTACK_ID = UUID.fromString("89442a0a-63ca-43a7-bd7b-9b3ab9dc7b2c");
    private static final UUID SPIRIT_BINDING_BONE_ATTACK_ID = UUID.fromString("c0ccff9f-902d-4bea-b59c-4a3e717621ee");
    private static final UUID LIFE_FURNACE_KINDLING_ATTACK_ID = UUID.fromString("e06044ce-7a51-4de6-b1e7-69c6db02c0d7");
    private static final UUID BABELS_OATH_MAX_HEALTH_ID = UUID.fromString("c7d9d8e5-a4e8-4e4a-b507-661de2672c01");
    private static final UUID BABELS_OATH_ATTACK_ID = UUID.fromString("f6a8b3c2-1e5c-4a2e-a6fb-87f6b33b1e58");
    private static final UUID BABELS_OATH_ARMOR_ID = UUID.fromString("5b687351-02d9-4e40-a8d6-6efb99c444a5");
    private static final UUID BABELS_OATH_TOUGHNESS_ID = UUID.fromString("d2efea6b-6cc4-4c01-a525-1af3af0bd16e");
    private static final UUID CASTLE_SCION_ARMOR_ID = UUID.fromString("e546f8c1-bb22-437e-80df-70700f0a681f");
    private static final UUID CASTLE_SCION_TOUGHNESS_ID = UUID.fromString("3dddc8c5-42f6-4bfb-ac97-1f5cc9ed2ea9");
    private static final UUID DAMAGED_GROUP_PHOTO_ARMOR_REDUCTION_ID = UUID.fromString("efc17515-d146-4f89-a8bc-6e7d763d0850");
    /**
     * Damage types in this tag count as magic for the collectible bonuses; a source outside it
     * counts as normal damage unless EnchantmentCombatService reports it as true damage.
     */
    private static final TagKey<DamageType> MAGIC_DAMAGE = TagKey.m_203882_(
            Registries.f_268580_,
            new ResourceLocation("sarkazs_furnace_side_fables", "magic_damage")
    );
    /**
     * Persistent-data key holding an absolute expiry time (the m_46467_() value plus
     * DAMAGED_GROUP_PHOTO_DURATION_TICKS), not a remaining duration.
     */
    private static final String DAMAGED_GROUP_PHOTO_MARKED_UNTIL = "TheMassesTravelsDamagedGroupPhotoMarkedUntil";
    /**
     * Each new mark restarts the 120-tick window from the current time rather than adding to what
     * is left.
     */
    private static final long DAMAGED_GROUP_PHOTO_DURATION_TICKS = 120L;
    /**
     * Ticks that must pass since the recorded castle-scion start before its armor and toughness
     * bonus turns on.
     */
    private static final long CASTLE_SCION_DELAY_TICKS = 2000L;
    /**
     * Used twice: as the divisor for f_19797_ in tickPoisonCollectibleDamage and as the per-target
     * cooldown in applyPoisonCollectibleDamage.
     */
    private static final long POISON_DAMAGE_INTERVAL_TICKS = 40L;
    /**
     * Half-width of the search box around the player for targets carrying effect f_19614_.
     */
    private static final double POISON_COLLECTIBLE_RADIUS = 32.0D;
    /**
     * Flat additions to the damage multiplier; with all three of these unlocked the multiplier
     * gains 0.111 + 0.25 + 0.176 = 0.537.
     */
    private static final double NIGHT_WHISPERS_DAMAGE_BONUS = 0.111D;
    private static final double THE_GREAT_SILENCE_DAMAGE_BONUS = 0.25D;
    private static final double GILDED_BONE_DIE_DAMAGE_BONUS = 0.176D;
    private static final double RUSTED_BLADE_NORMAL_DAMAGE_BONUS = 0.15D;
    private static final double AVENGER_NORMAL_DAMAGE_BONUS = 0.35D;
    private static final double STANDARD_RIOT_GEAR_MAGIC_DAMAGE_BONUS = 0.20D;
    private static final double LIVING_ROSE_HEALING_BONUS = 0.20D;
    /**
     * Adds 0.04 per block of distance up to 1.0, so the cap is reached at 25 blocks.
     */
    private static final double SNIPER_SCOPE_BONUS_PER_BLOCK = 0.04D;
    private static final double SNIPER_SCOPE_MAX_BONUS = 1.0D;

    private ImaginedEntityStateService() {
    }

    /**
     * Returns whether the registry actually changed; only then, and only for a ServerPlayer, is
     * usage synced, so unlocking an id already held sends nothing.
     */
    public static boolean unlock(Player player, String imaginedEntityId) {
        boolean changed = ImaginedEntityRegistryService.unlock(player, imaginedEntityId);
        if (changed && player instanceof ServerPlayer serverPlayer) {
            CollectibleUsageSyncService.sync(serverPlayer);
        }
        return changed;
    }

    public static boolean isUnlocked(LivingEntity livingEntity, String imaginedEntityId) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, imaginedEntityId);
    }

    public static boolean removeUnlock(Player player, String imaginedEntityId) {
        // Returns false on a null player, when f_46443_ of its level is set, or when the registry
        // had no such unlock to remove.
        if (player == null || player.m_9236_().f_46443_ || !ImaginedEntityRegistryService.removeUnlock(player, imaginedEntityId)) {
            return false;
        }
        // Runs one sync pass at once so modifiers tied to the removed id come off now instead of
        // on a later pass.
        tickServer(player);
        // Both stack counters are wiped on any removal, whichever id was removed, so cobble altar
        // and cursed battle history progress restart from zero.
        player.getPersistentData().m_128473_("TheMassesTravelsCobbleAltarStacks");
        player.getPersistentData().m_128473_("TheMassesTravelsCursedBattleHistoryLoadBonus");
        if (player instanceof ServerPlayer serverPlayer) {
            CollectibleUsageSyncService.sync(serverPlayer);
        }
        return true;
    }

    /**
     * Only collectible items qualify; cursed-tier collectibles and the special inhibitor are
     * always refused.
     */
    public static boolean canDisableFromCodex(Item item) {
        return item instanceof AbstractImaginedEntityItem collectible
                && collectible.getCollectibleTier() != CollectibleTier.CURSED
                && item != ModItems.SPECIAL_INHIBITOR.get();
    }

    /**
     * Each hasXUnlocked helper is a registry lookup by a fixed string id, which must match the id
     * passed to unlock for the check to succeed.
     */
    public static boolean hasHaloUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "halo");
    }

    public static boolean hasEmperorsFavorUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "emperors_favor");
    }

    public static boolean hasEmbraceOfTheHolyCityUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "embrace_of_the_holy_city");
    }

    public static boolean hasOrirockRoundShieldUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "orirock_round_shield");
    }

    public static boolean hasEndlessOddKeyUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "endless_odd_key");
    }

    public static boolean hasEndingRealityUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "ending_reality");
    }

    public static boolean hasEndingSkeletonUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "ending_skeleton");
    }

    public static boolean hasEndingBodyUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "ending_body");
    }

    /**
     * Equipping the civilization curio is what suppresses ending penalties; syncEndingRealityState
     * checks this before applying its slowness.
     */
    public static boolean suppressesEndingPenalties(LivingEntity livingEntity) {
        return CivilizationCurioItem.isEquipped(livingEntity);
    }

    public static boolean hasTreasureMapUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "treasure_map");
    }

    public static boolean hasCobbleAltarUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "cobble_altar");
    }

    public static boolean hasVillageReliefMealVoucherUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "village_relief_meal_voucher");
    }

    public static boolean hasFirstAidKitUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "first_aid_kit");
    }

    public static boolean hasGiftOfRemembranceUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "gift_of_remembrance");
    }

    public static boolean hasCursedBattleHistoryUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "cursed_battle_history");
    }

    public static boolean hasRosemarysEmbraceUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "rosemarys_embrace");
    }

    public static boolean hasAncientSteamArmorUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "ancient_steam_armor");
    }

    public static boolean hasUnknownInstrumentUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "unknown_instrument");
    }

    public static boolean hasOldGuardEdgeUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "old_guard_edge");
    }

    public static boolean hasTheReturnUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "the_return");
    }

    public static boolean hasGloriousKazimierzUnlocked(LivingEntity livingEntity) {
        return ImaginedEntityRegistryService.isUnlocked(livingEntity, "glorious_kazimierz");
    }

    /**
     * These three go through isUnlocked, which forwards to the same registry check as the helpers
     * above.
     */
    public static boolean hasAbyssalMaskUnlocked(LivingEntity livingEntity) {
        return isUnlocked(livingEntity, "abyssal_mask");
    }

    public static boolean hasResplendentLamentUnlocked(LivingEntity livingEntity) {
        return isUnlocked(livingEntity, "resplendent_lament");
    }

    public static boolean hasShatteredCrossbowSwiftnessUnlocked(LivingEntity livingEntity) {
        return isUnlocked(livingEntity, "shattered_crossbow_swiftness");
    }

    /**
     * Sums flat load bonuses. Example: gift of remembrance (5), cursed battle history with 3
     * stacks (2 + 3), magic box (2) and spirit seeking earl (2) give 14; a null entity gives 0.
     */
    public static int getThoughtCriticalLoadBonus(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return 0;
        }
        int bonus = 0;
        if (hasGiftOfRemembranceUnlocked(livingEntity)) {
            bonus += 5;
        }
        if (hasCursedBattleHistoryUnlocked(livingEntity)) {
            bonus += 2 + getCursedBattleHistoryBonusStacks(livingEntity);
        }
        if (isUnlocked(livingEntity, "magic_box")) {
            bonus += 2;
        }
        if (isUnlocked(livingEntity, "spirit_seeking_earl")) {
            bonus += 2;
        }
        return bonus;
    }

    /**
     * Does nothing on a null player or when f_46443_ of its level is set; only the
     * special_inhibitor and magic_box ids have an effect here, and magic_box acts only when the
     * player is a ServerPlayer.
     */
    public static void applyUnlockEffect(Player player, String imaginedEntityId) {
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }
        if ("special_inhibitor".equals(imaginedEntityId)) {
            // Guarded by a persistent flag, so the life bonus lands once even though
            // syncNewCollectibleState calls the same method again on each pass.
            applySpecialInhibitorLifeBonus(player);
        } else if ("magic_box".equals(imaginedEntityId) && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_6756_(8);
        }
    }

    /**
     * With song of resilient soul unlocked, each call passes 1 to
     * ThoughtShieldService.grantShield; a null player is ignored.
     */
    public static void onInspirationUsed(Player player) {
        if (player == null || !isUnlocked(player, "song_of_resilient_soul")) {
            return;
        }
        ThoughtShieldService.grantShield(player, 1);
    }

    /**
     * A chance of zero or less never dodges; otherwise the dodge fails when the roll from
     * m_217043_().m_188500_() is at or above the chance. On success a player also gets the
     * Kazimierz buffs, and any dodger gets the indicator particle.
     */
    public static boolean tryDodge(LivingEntity livingEntity) {
        if (livingEntity == null || livingEntity.m_9236_().f_46443_) {
            return false;
        }
        double dodgeChance = getDodgeChance(livingEntity);
        if (dodgeChance <= 0.0D || livingEntity.m_217043_().m_188500_() >= dodgeChance) {
            return false;
        }
        if (livingEntity instanceof Player player) {
            triggerKazimierzDodgeBuffs(player);
        }
        spawnDodgeIndicator(livingEntity);
        return true;
    }

    /**
     * Example: designers ruler (0.15) plus Yingxiao (0.60) plus four Wuzhou stacks (4 × 0.035 =
     * 0.14) gives 0.89. Designers ruler counts only for players, and the sum is capped at 1.0.
     */
    public static double getDodgeChance(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return 0.0D;
        }
        double chance = 0.0D;
        if (livingEntity instanceof Player player && isUnlocked(player, "designers_ruler")) {
            chance += DESIGNERS_RULER_DODGE_CHANCE;
        }
        if (livingEntity.m_21205_().m_150930_(ModItems.YINGXIAO.get())) {
            chance += YINGXIAO_DODGE_CHANCE;
        }
        for (ItemStack armor : livingEntity.m_6168_()) {
            if (armor.m_41720_() instanceof WuzhouArmorItem) {
                chance += WUZHOU_ARMOR_DODGE_CHANCE_PER_PIECE;
            }
        }
        return Math.min(1.0D, chance);
    }

    /**
     * Returns baseDamage unchanged for a null player or target or non-positive damage. Sources of
     * type f_268739_ get the general multiplier first and then the projectile multiplier, so the
     * two multiply: 10 damage × 1.25 × 1.75 = 21.875.
     */
    public static float modifyPlayerDamage(Player player, LivingEntity target, DamageSource source, float baseDamage) {
        if (player == null || target == null || baseDamage <= 0.0F) {
            return baseDamage;
        }
        if (source.m_276093_(DamageTypes.f_268739_)) {
            return modifyProjectileCollectibleDamage(player, (float) (baseDamage * applyNonProjectileCollectibles(player, target, source)));
        }
        return (float) (baseDamage * applyNonProjectileCollectibles(player, target, source));
    }

    /**
     * Projectile bonuses add to one multiplier: hallowed pendant, silver dinner fork and damaged
     * revolver cylinder together give 1.75, so 8 damage becomes 14.
     */
    public static float modifyProjectileCollectibleDamage(Player player, float baseDamage) {
        if (player == null || baseDamage <= 0.0F) {
            return baseDamage;
        }
        double multiplier = 1.0D;
        if (isUnlocked(player, "hallowed_pendant")) {
            multiplier += 0.15D;
        }
        if (isUnlocked(player, "silver_dinner_fork")) {
            multiplier += 0.25D;
        }
        if (isUnlocked(player, "damaged_revolver_cylinder")) {
            multiplier += 0.35D;
        }
        return (float) (baseDamage * multiplier);
    }

    /**
     * The literatures-beginning factor against Sarkaz is applied first as ×1.5, and every later
     * bonus is added to it rather than scaled by it: with night whispers too the result is 1.5 +
     * 0.111 = 1.611, not 1.5 × 1.111.
     */
    private static double applyNonProjectileCollectibles(Player player, LivingEntity target, DamageSource source) {
        double multiplier = 1.0D;
        if (isUnlocked(player, "literatures_beginning") && DarkAbundanceModifierService.isSarkaz(target)) {
            multiplier *= 1.5D;
        }
        // True damage from EnchantmentCombatService that is outside the magic tag gets neither the
        // magic nor the normal bonuses, only those that apply to every type.
        boolean magicDamage = source.m_269533_(MAGIC_DAMAGE);
        if (hasResplendentLamentUnlocked(player) && magicDamage) {
            multiplier += 0.40D;
        }
        if (isUnlocked(player, "standard_riot_gear") && magicDamage) {
            multiplier += STANDARD_RIOT_GEAR_MAGIC_DAMAGE_BONUS;
        }
        // Rusted blade and avenger count only for normal damage, meaning outside the magic tag and
        // not true damage.
        if (!magicDamage && !EnchantmentCombatService.isTrueDamage(source)) {
            if (isUnlocked(player, "rusted_blade")) {
                multiplier += RUSTED_BLADE_NORMAL_DAMAGE_BONUS;
            }
            if (isUnlocked(player, "avenger")) {
                multiplier += AVENGER_NORMAL_DAMAGE_BONUS;
            }
        }
        if (isUnlocked(player, "night_whispers")) {
            multiplier += NIGHT_WHISPERS_DAMAGE_BONUS;
        }
        if (isUnlocked(player, "the_great_silence")) {
            multiplier += THE_GREAT_SILENCE_DAMAGE_BONUS;
        }
        if (isUnlocked(player, "gilded_bone_die")) {
            multiplier += GILDED_BONE_DIE_DAMAGE_BONUS;
        }
        if (isUnlocked(player, "scouts_sniper_scope")) {
            multiplier += getSniperScopeDistanceBonus(target, source);
        }
        return multiplier;
    }

    private static double getSniperScopeDistanceBonus(LivingEntity target, DamageSource source) {
        // Distance is measured from the m_7639_() entity when there is one, else from m_7640_();
        // with neither the bonus is 0. Example: 10 blocks gives 0.4, and 30 blocks is capped at
        // 1.0.
        Entity origin = source.m_7639_() != null ? source.m_7639_() : source.m_7640_();
        if (origin == null) {
            return 0.0D;
        }
        double distance = origin.m_20270_(target);
        return Math.min(SNIPER_SCOPE_MAX_BONUS, distance * SNIPER_SCOPE_BONUS_PER_BLOCK);
    }

    /**
     * Living rose scales positive amounts by 1.2, so 5 becomes 6; zero or negative amounts and
     * players without it pass through unchanged.
     */
    public static float modifyHealingReceived(Player player, float baseAmount) {
        if (player == null || baseAmount <= 0.0F || !isUnlocked(player, "living_rose")) {
            return baseAmount;
        }
        return (float) (baseAmount * (1.0D + LIVING_ROSE_HEALING_BONUS));
    }

    /**
     * Only a player source with damaged group photo marks the target. The expiry is written and
     * the armor reduction synced in the same call, so it takes effect before the next tickServer
     * pass.
     */
    public static void markDamagedGroupPhotoTarget(LivingEntity target, LivingEntity source) {
        if (target == null || !(source instanceof Player player) || !isUnlocked(player, "damaged_group_photo")) {
            return;
        }
        if (!target.m_9236_().f_46443_) {
            target.getPersistentData().m_128356_(DAMAGED_GROUP_PHOTO_MARKED_UNTIL, target.m_9236_().m_46467_() + DAMAGED_GROUP_PHOTO_DURATION_TICKS);
            syncDamagedGroupPhotoArmorReduction(target);
        }
    }

    /**
     * Deals bonus damage to a target with effect f_19614_ at most once per 40 ticks. The cooldown
     * lives on the target, not per player, so a second player inside the window deals nothing.
     * Damage is 3.5 for string marionette plus 5 for childish doll, 8.5 with both.
     */
    public static void applyPoisonCollectibleDamage(Player player, LivingEntity target) {
        if (player == null || target == null || !target.m_21023_(MobEffects.f_19614_)) {
            return;
        }
        if (!isUnlocked(player, "string_marionette") && !isUnlocked(player, "childish_doll")) {
            return;
        }
        String key = "TheMassesTravelsPoisonCollectibleNext";
        if (target.getPersistentData().m_128454_(key) > target.m_9236_().m_46467_()) {
            return;
        }
        // The next allowed time is written before the damage call, so the window starts whatever
        // that call does.
        target.getPersistentData().m_128356_(key, target.m_9236_().m_46467_() + POISON_DAMAGE_INTERVAL_TICKS);
        float damage = (isUnlocked(player, "string_marionette") ? 3.5F : 0.0F)
                + (isUnlocked(player, "childish_doll") ? 5.0F : 0.0F);
        if (damage > 0.0F) {
            // magicDamageSource gives the FINALE_MAGIC type with the player as source when the
            // level is a ServerLevel.
            target.m_6469_(magicDamageSource(player), damage);
        }
    }

    public static void tryDropConception(Player player, LivingEntity target) {
        if (player == null || target == null || !isUnlocked(player, "spirit_seeking_earl")) {
            return;
        }
        // 3.25% per call: the roll from the player's m_217043_() must be below 0.0325, and the
        // item goes to the target's m_19983_.
        if (player.m_217043_().m_188500_() < 0.0325D) {
            target.m_19983_(new ItemStack(ModItems.THOUGHT_CONCEPTION.get()));
        }
    }

    /**
     * Removing the start time makes the next syncNewCollectibleState record a fresh one, so the
     * 2000-tick wait restarts; both castle-scion modifiers come off at once rather than on the
     * next pass.
     */
    public static void resetCastleScionOnDeath(Player player) {
        if (player == null) {
            return;
        }
        player.getPersistentData().m_128473_("TheMassesTravelsCastleScionAliveSince");
        syncArmorAdditive(player, CASTLE_SCION_ARMOR_ID, false, 0.0D, "imagined_entity.castle_scion.armor");
        syncArmorToughnessAdditive(player, CASTLE_SCION_TOUGHNESS_ID, false, 0.0D, "imagined_entity.castle_scion.toughness");
    }

    /**
     * Negative stored values read as 0; unlike cobble altar stacks there is no upper bound.
     */
    public static int getCursedBattleHistoryBonusStacks(LivingEntity livingEntity) {
        return livingEntity == null
                ? 0
                : Math.max(0, livingEntity.getPersistentData().m_128451_("TheMassesTravelsCursedBattleHistoryLoadBonus"));
    }

    /**
     * Only the two stacking collectibles report stacks; stacks stored for one that is not unlocked
     * count as 0, and every other item returns 0.
     */
    public static int getCollectibleStackCount(LivingEntity livingEntity, Item item) {
        if (item == ModItems.CURSED_BATTLE_HISTORY.get()) {
            return hasCursedBattleHistoryUnlocked(livingEntity) ? getCursedBattleHistoryBonusStacks(livingEntity) : 0;
        }
        if (item == ModItems.COBBLE_ALTAR.get()) {
            return hasCobbleAltarUnlocked(livingEntity) ? getCobbleAltarStacks(livingEntity) : 0;
        }
        return 0;
    }

    /**
     * Adds one stack with no ceiling and syncs for server players; returns false only when the
     * player is null or lacks the unlock.
     */
    public static boolean tryGrantCursedBattleHistoryLoadBonus(Player player) {
        if (player == null || !hasCursedBattleHistoryUnlocked(player)) {
            return false;
        }
        player.getPersistentData().m_128405_("TheMassesTravelsCursedBattleHistoryLoadBonus", getCursedBattleHistoryBonusStacks(player) + 1);
        if (player instanceof ServerPlayer serverPlayer) {
            CollectibleUsageSyncService.sync(serverPlayer);
        }
        return true;
    }

    /**
     * Stored count clamped to 0..10, so a stored 15 reads as 10 and -2 reads as 0.
     */
    public static int getCobbleAltarStacks(LivingEntity livingEntity) {
        return livingEntity == null ? 0 : Math.max(0, Math.min(10, livingEntity.getPersistentData().m_128451_("TheMassesTravelsCobbleAltarStacks")));
    }

    /**
     * Returns false at 10 stacks, so callers can tell a full altar from a granted stack. At 10
     * stacks the altar's attack and armor modifiers reach 10 × 0.05 = 0.5 on the next sync.
     */
    public static boolean tryGrantCobbleAltarStack(Player player) {
        if (player == null || !hasCobbleAltarUnlocked(player)) {
            return false;
        }
        int currentStacks = getCobbleAltarStacks(player);
        if (currentStacks >= 10) {
            return false;
        }
        player.getPersistentData().m_128405_("TheMassesTravelsCobbleAltarStacks", currentStacks + 1);
        if (player instanceof ServerPlayer serverPlayer) {
            CollectibleUsageSyncService.sync(serverPlayer);
        }
        return true;
    }

    /**
     * Marks the target until 60 ticks from now; isRosemarysEmbraceMarked and the armor-reduction
     * sync compare against this expiry.
     */
    public static void markRosemarysEmbraceTarget(LivingEntity target, LivingEntity source) {
        if (target == null || source == null || !hasRosemarysEmbraceUnlocked(source)) {
            return;
        }
        if (!target.m_9236_().f_46443_) {
            target.getPersistentData().m_128356_("TheMassesTravelsRosemarysEmbraceMarkedUntil", target.m_9236_().m_46467_() + 60L);
        }
    }

    public static boolean isRosemarysEmbraceMarked(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return false;
        }
        return livingEntity.getPersistentData().m_128454_("TheMassesTravelsRosemarysEmbraceMarkedUntil") > livingEntity.m_9236_().m_46467_();
    }

    /**
     * Each effect runs 120 ticks at amplifier 0 and is added only if its own unlock is present;
     * nothing happens on a null player or when f_46443_ of its level is set.
     */
    public static void triggerKazimierzDodgeBuffs(Player player) {
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }
        if (hasGloriousKazimierzUnlocked(player)) {
            player.m_7292_(new MobEffectInstance(ModMobEffects.GLORIOUS_KAZIMIERZ.get(), 120, 0, false, true, true));
        }
        if (hasTheReturnUnlocked(player)) {
            player.m_7292_(new MobEffectInstance(ModMobEffects.THE_RETURN.get(), 120, 0, false, true, true));
        }
    }

    /**
     * One particle at 56% of the m_20206_() height with a small vertical spread; nothing is
     * spawned outside a ServerLevel.
     */
    private static void spawnDodgeIndicator(LivingEntity livingEntity) {
        if (!(livingEntity.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        level.m_8767_(
                ModParticles.DODGE_INDICATOR.get(),
                livingEntity.m_20185_(),
                livingEntity.m_20186_() + livingEntity.m_20206_() * 0.56D,
                livingEntity.m_20189_(),
                1,
                0.0D,
                0.045D,
                0.0D,
                0.0D
        );
    }

    /**
     * Marks until 100 ticks from now; unlike the damaged group photo mark, no modifier is synced
     * here, and callers read the mark through isEndingRealityMarked.
     */
    public static void markEndingRealityTarget(LivingEntity target, LivingEntity source) {
        if (target == null || source == null || !hasEndingRealityUnlocked(source)) {
            return;
        }
        if (!target.m_9236_().f_46443_) {
            target.getPersistentData().m_128356_("TheMassesTravelsEndingRealityMarkedUntil", target.m_9236_().m_46467_() + 100L);
        }
    }

    public static boolean isEndingRealityMarked(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return false;
        }
        return livingEntity.getPersistentData().m_128454_("TheMassesTravelsEndingRealityMarkedUntil") > livingEntity.m_9236_().m_46467_();
    }

    /**
     * Every modifier sync runs before the halo check returns early, so entities without the halo
     * still get their modifiers updated. Does nothing on a null entity or when f_46443_ of its
     * level is set.
     */
    public static void tickServer(LivingEntity livingEntity) {
        if (livingEntity == null || livingEntity.m_9236_().f_46443_) {
            return;
        }

        syncEmperorsFavorAttackModifier(livingEntity);
        syncOrirockRoundShieldDefenseModifier(livingEntity);
        syncTreasureMapDefenseModifier(livingEntity);
        syncCobbleAltarAttackModifier(livingEntity);
        syncCobbleAltarDefenseModifier(livingEntity);
        syncVillageReliefMealVoucherHealthModifier(livingEntity);
        syncFirstAidKitHealthModifier(livingEntity);
        syncRosemarysEmbraceArmorReduction(livingEntity);
        syncAncientSteamArmorDefenseModifier(livingEntity);
        syncAncientSteamArmorToughnessModifier(livingEntity);
        syncUnknownInstrumentHealthModifier(livingEntity);
        syncDamagedGroupPhotoArmorReduction(livingEntity);
        syncEndingRealityState(livingEntity);
        if (livingEntity instanceof Player player) {
            // Player-only collectibles are synced here; non-player entities get just the modifiers
            // above.
            syncNewCollectibleState(player);
        }

        if (!hasHaloUnlocked(livingEntity)) {
            return;
        }

        // Particles and the slow below run only for halo holders; the slow lasts 60 ticks, so it
        // wears off within 60 ticks once calls stop or the target leaves the box.
        spawnHaloParticles(livingEntity);

        // The halo slows nearby Sarkaz that are not Sankta.
        List<LivingEntity> nearbySarkaz = livingEntity.m_9236_().m_6443_(
                LivingEntity.class,
                livingEntity.m_20191_().m_82400_(HALO_RADIUS),
                candidate -> candidate != livingEntity
                        && candidate.m_6084_()
                        && DarkAbundanceModifierService.isSarkaz(candidate)
                        && !LateranoFactionService.isSankta(candidate)
        );

        // The halo holder is passed as the source of the effect.
        for (LivingEntity nearbySarkazEntity : nearbySarkaz) {
            nearbySarkazEntity.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 60, 1, false, true, true), livingEntity);
        }
    }

    /**
     * Recomputed on each pass from current unlocks and inventory, so a change in carried thoughts
     * or tools updates the related bonus on the next call.
     */
    private static void syncNewCollectibleState(Player player) {
        if (isUnlocked(player, "special_inhibitor")) {
            // Retried on each pass until VitalsService succeeds, after which the persistent flag
            // stops it.
            applySpecialInhibitorLifeBonus(player);
        }

        syncArmorModifier(
                player,
                LEGION_HEART_GUARD_ARMOR_ID,
                isUnlocked(player, "legion_heart_guard"),
                0.25D,
                "imagined_entity.legion_heart_guard.armor"
        );
        syncAttackDamageModifier(
                player,
                NOBLE_RAPIER_ATTACK_ID,
                isUnlocked(player, "noble_rapier"),
                0.25D,
                "imagined_entity.noble_rapier.attack"
        );
        syncAttackDamageModifier(
                player,
                OLD_GUARD_EDGE_ATTACK_ID,
                isUnlocked(player, "old_guard_edge"),
                0.35D,
                "imagined_entity.old_guard_edge.attack"
        );

        // 0.08 per distinct tool kind in f_35974_: all five kinds give 0.40; with none the amount
        // is 0 and the modifier is removed.
        syncAttackDamageModifier(
                player,
                OLD_PALM_FAN_ATTACK_ID,
                isUnlocked(player, "old_palm_fan"),
                countDistinctToolTypes(player) * 0.08D,
                "imagined_entity.old_palm_fan.attack"
        );

        // Counted once and shared by both thought-based bonuses; 10 thoughts give 0.30 for spirit
        // binding bone and 0.50 for life furnace kindling.
        int thoughtCount = countCarriedThoughts(player);
        syncAttackDamageModifier(
                player,
                SPIRIT_BINDING_BONE_ATTACK_ID,
                isUnlocked(player, "spirit_binding_bone"),
                thoughtCount * 0.03D,
                "imagined_entity.spirit_binding_bone.attack"
        );
        syncAttackDamageModifier(
                player,
                LIFE_FURNACE_KINDLING_ATTACK_ID,
                isUnlocked(player, "life_furnace_kindling"),
                thoughtCount * 0.05D,
                "imagined_entity.life_furnace_kindling.attack"
        );

        boolean hasBabelsOath = isUnlocked(player, "babels_oath");
        syncMaxHealthModifier(
                player,
                BABELS_OATH_MAX_HEALTH_ID,
                hasBabelsOath,
                0.10D,
                "imagined_entity.babels_oath.max_health"
        );
        syncAttackDamageModifier(
                player,
                BABELS_OATH_ATTACK_ID,
                hasBabelsOath,
                0.10D,
                "imagined_entity.babels_oath.attack"
        );
        syncArmorModifier(
                player,
                BABELS_OATH_ARMOR_ID,
                hasBabelsOath,
                0.10D,
                "imagined_entity.babels_oath.armor"
        );
        // Babels oath toughness is a flat +2 through ADDITION, unlike its three percent bonuses.
        syncArmorToughnessAdditive(
                player,
                BABELS_OATH_TOUGHNESS_ID,
                hasBabelsOath,
                2.0D,
                "imagined_entity.babels_oath.toughness"
        );

        // The start time is recorded even without castle scion unlocked, so the wait can already
        // be over when it is unlocked later.
        if (!player.getPersistentData().m_128441_("TheMassesTravelsCastleScionAliveSince")) {
            player.getPersistentData().m_128356_("TheMassesTravelsCastleScionAliveSince", player.m_9236_().m_46467_());
        }

        // Example: start recorded at 5000; at 6999 the difference is 1999 and the bonus is off, at
        // 7000 it reaches 2000 and +3 armor and +1 toughness turn on.
        boolean castleReady = isUnlocked(player, "castle_scion")
                && player.m_9236_().m_46467_() - player.getPersistentData().m_128454_("TheMassesTravelsCastleScionAliveSince") >= CASTLE_SCION_DELAY_TICKS;
        syncArmorAdditive(
                player,
                CASTLE_SCION_ARMOR_ID,
                castleReady,
                3.0D,
                "imagined_entity.castle_scion.armor"
        );
        syncArmorToughnessAdditive(
                player,
                CASTLE_SCION_TOUGHNESS_ID,
                castleReady,
                1.0D,
                "imagined_entity.castle_scion.toughness"
        );

        // Passes 1% of m_21233_() to m_5634_ whenever f_19797_ is a multiple of 20; for a value of
        // 40 that is 0.4 each time.
        if (isUnlocked(player, "performance_perfume") && player.f_19797_ % 20L == 0L) {
            player.m_5634_((float) (player.m_21233_() * 0.01D));
        }

        tickPoisonCollectibleDamage(player);
    }

    /**
     * The flag is set only when tryIncreaseMaxLifeAndRestore reports success, so a refused
     * increase is tried again later; once set, the bonus is not granted again even if the unlock
     * is removed and regained.
     */
    private static void applySpecialInhibitorLifeBonus(Player player) {
        if (player.getPersistentData().m_128471_("TheMassesTravelsSpecialInhibitorDeepBlueApplied")) {
            return;
        }
        if (VitalsService.tryIncreaseMaxLifeAndRestore(player, 2)) {
            player.getPersistentData().m_128379_("TheMassesTravelsSpecialInhibitorDeepBlueApplied", true);
        }
    }

    /**
     * Runs only when f_19797_ is a multiple of 40, then hands each qualifying target to
     * applyPoisonCollectibleDamage, which applies its own per-target cooldown.
     */
    private static void tickPoisonCollectibleDamage(Player player) {
        if (player.f_19797_ % POISON_DAMAGE_INTERVAL_TICKS != 0L) {
            return;
        }
        if (!isUnlocked(player, "string_marionette") && !isUnlocked(player, "childish_doll")) {
            return;
        }
        List<LivingEntity> nearbyTargets = player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(POISON_COLLECTIBLE_RADIUS),
                candidate -> candidate != player
                        && candidate.m_6084_()
                        && candidate.m_21023_(MobEffects.f_19614_)
        );
        for (LivingEntity target : nearbyTargets) {
            applyPoisonCollectibleDamage(player, target);
        }
    }

    /**
     * Totals m_41613_() of thought stacks in f_35974_ and f_35976_, then adds backpack counts for
     * the three listed types; backpack thoughts of any other type are not counted.
     */
    public static int countCarriedThoughts(Player player) {
        int total = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof AbstractThoughtItem) {
                total += stack.m_41613_();
            }
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_41720_() instanceof AbstractThoughtItem) {
                total += stack.m_41613_();
            }
        }
        return total
                + ThoughtBackpackService.countThoughtsByType(player, ThoughtType.INSPIRATION)
                + ThoughtBackpackService.countThoughtsByType(player, ThoughtType.LAST_WISH)
                + ThoughtBackpackService.countThoughtsByType(player, ThoughtType.CONCEPTION);
    }

    /**
     * Each tool kind counts once however many stacks hold it: two pickaxes and a sword give 2.
     * Only f_35974_ is scanned.
     */
    private static int countDistinctToolTypes(Player player) {
        boolean pickaxe = false;
        boolean axe = false;
        boolean hoe = false;
        boolean sword = false;
        boolean shovel = false;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            pickaxe |= stack.m_41720_() instanceof PickaxeItem;
            axe |= stack.m_41720_() instanceof AxeItem;
            hoe |= stack.m_41720_() instanceof HoeItem;
            sword |= stack.m_41720_() instanceof SwordItem;
            shovel |= stack.m_41720_() instanceof ShovelItem;
        }
        return (pickaxe ? 1 : 0) + (axe ? 1 : 0) + (hoe ? 1 : 0) + (sword ? 1 : 0) + (shovel ? 1 : 0);
    }

    /**
     * Flat ADDITION modifier; syncModifier removes it when inactive or when the amount is 0.
     */
    private static void syncArmorAdditive(LivingEntity entity, UUID uuid, boolean active, double amount, String key) {
        AttributeInstance attribute = entity.m_21051_(Attributes.f_22284_);
        syncModifier(attribute, uuid, active, amount, AttributeModifier.Operation.ADDITION, key);
    }

    private static void syncArmorToughnessAdditive(LivingEntity entity, UUID uuid, boolean active, double amount, String key) {
        AttributeInstance attribute = entity.m_21051_(Attributes.f_22285_);
        syncModifier(attribute, uuid, active, amount, AttributeModifier.Operation.ADDITION, key);
    }

    /**
     * Keeps at most one modifier per id: removes it when inactive or zero, leaves it when amount
     * and operation already match, and otherwise replaces it. Amounts are compared exactly, so
     * only a bit-identical value avoids a replace.
     */
    private static void syncModifier(AttributeInstance attribute, UUID uuid, boolean active, double amount, AttributeModifier.Operation operation, String key) {
        if (attribute == null) {
            return;
        }
        AttributeModifier existing = attribute.m_22111_(uuid);
        if (!active || amount == 0.0D) {
            if (existing != null) {
                attribute.m_22120_(uuid);
            }
            return;
        }
        if (existing != null && existing.m_22218_() == amount && existing.m_22217_() == operation) {
            return;
        }
        if (existing != null) {
            attribute.m_22120_(uuid);
        }
        attribute.m_22118_(new AttributeModifier(uuid, key, amount, operation));
    }

    private static void spawnHaloParticles(LivingEntity livingEntity) {
        // Runs when f_19797_ is a multiple of 3 and emits two particles, each placed randomly
        // within 85% of the m_20205_() width and anywhere up the height, drifting slightly upward.
        if (!(livingEntity.m_9236_() instanceof ServerLevel serverLevel) || livingEntity.f_19797_ % 3 != 0) {
            return;
        }

        for (int index = 0; index < 2; index++) {
            double offsetX = (livingEntity.m_217043_().m_188500_() - 0.5D) * livingEntity.m_20205_() * 0.85D;
            double offsetY = livingEntity.m_217043_().m_188500_() * livingEntity.m_20206_();
            double offsetZ = (livingEntity.m_217043_().m_188500_() - 0.5D) * livingEntity.m_20205_() * 0.85D;
            double speedX = (livingEntity.m_217043_().m_188500_() - 0.5D) * 0.01D;
            double speedY = 0.01D + livingEntity.m_217043_().m_188500_() * 0.01D;
            double speedZ = (livingEntity.m_217043_().m_188500_() - 0.5D) * 0.01D;

            serverLevel.m_8767_(
                    ModParticles.HALO_AURA.get(),
                    livingEntity.m_20185_() + offsetX,
                    livingEntity.m_20186_() + offsetY,
                    livingEntity.m_20189_() + offsetZ,
                    1,
                    speedX,
                    speedY,
                    speedZ,
                    0.0D
            );
        }
    }

    private static DamageSource magicDamageSource(Player player) {
        if (player.m_9236_() instanceof ServerLevel level) {
            Holder<DamageType> holder = level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(ModDamageTypes.FINALE_MAGIC);
            return new DamageSource(holder, player);
        }
        // Outside a ServerLevel the source falls back to m_269291_().m_269425_() of the player and
        // does not carry FINALE_MAGIC.
        return player.m_269291_().m_269425_();
    }

    private static void syncEmperorsFavorAttackModifier(LivingEntity livingEntity) {
        syncAttackDamageModifier(
                livingEntity,
                EMPERORS_FAVOR_ATTACK_DAMAGE_MODIFIER_ID,
                hasEmperorsFavorUnlocked(livingEntity),
                0.15D,
                "imagined_entity.emperors_favor.attack_damage"
        );
    }

    private static void syncOrirockRoundShieldDefenseModifier(LivingEntity livingEntity) {
        syncArmorModifier(
                livingEntity,
                ORIROCK_ROUND_SHIELD_DEFENSE_MODIFIER_ID,
                hasOrirockRoundShieldUnlocked(livingEntity),
                0.15D,
                "imagined_entity.orirock_round_shield.defense"
        );
    }

    /**
     * With ending reality active and not suppressed, slowness II is reapplied each tick. When it
     * is inactive, only the slowness it gave (amplifier 1) is removed, so other slowness survives.
     */
    private static void syncEndingRealityState(LivingEntity livingEntity) {
        if (!hasEndingRealityUnlocked(livingEntity) || suppressesEndingPenalties(livingEntity)) {
            MobEffectInstance current = livingEntity.m_21124_(MobEffects.f_19597_);
            if (livingEntity.getPersistentData().m_128471_("TheMassesTravelsEndingRealitySlowness") && current != null && current.m_19564_() == 1) {
                livingEntity.m_21195_(MobEffects.f_19597_);
            }
            // The flag is cleared whether or not an effect was removed, so later calls skip the
            // removal until this method applies slowness again.
            livingEntity.getPersistentData().m_128473_("TheMassesTravelsEndingRealitySlowness");
            return;
        }
        livingEntity.getPersistentData().m_128379_("TheMassesTravelsEndingRealitySlowness", true);
        // Lasts 60 ticks, so it lapses within 60 ticks once these calls stop.
        livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1, false, true, true));
    }

    private static void syncTreasureMapDefenseModifier(LivingEntity livingEntity) {
        syncArmorModifier(
                livingEntity,
                TREASURE_MAP_DEFENSE_MODIFIER_ID,
                hasTreasureMapUnlocked(livingEntity),
                0.08D,
                "imagined_entity.treasure_map.defense"
        );
    }

    private static void syncCobbleAltarAttackModifier(LivingEntity livingEntity) {
        // Amount follows current stacks: 4 stacks give 0.20, and 0 stacks remove the modifier
        // because syncCollectiblePercentModifier needs a positive amount.
        syncAttackDamageModifier(
                livingEntity,
                COBBLE_ALTAR_ATTACK_DAMAGE_MODIFIER_ID,
                hasCobbleAltarUnlocked(livingEntity),
                getCobbleAltarStacks(livingEntity) * 0.05D,
                "imagined_entity.cobble_altar.attack_damage"
        );
    }

    private static void syncCobbleAltarDefenseModifier(LivingEntity livingEntity) {
        syncArmorModifier(
                livingEntity,
                COBBLE_ALTAR_DEFENSE_MODIFIER_ID,
                hasCobbleAltarUnlocked(livingEntity),
                getCobbleAltarStacks(livingEntity) * 0.05D,
                "imagined_entity.cobble_altar.defense"
        );
    }

    /**
     * -0.30 with MULTIPLY_TOTAL scales the final value by 0.7, so 20 becomes 14. Because the
     * amount is fixed, the modifier is only added or removed, never updated.
     */
    private static void syncRosemarysEmbraceArmorReduction(LivingEntity livingEntity) {
        AttributeInstance armor = livingEntity.m_21051_(Attributes.f_22284_);
        if (armor == null) {
            return;
        }
        AttributeModifier existingModifier = armor.m_22111_(ROSEMARYS_EMBRACE_ARMOR_REDUCTION_MODIFIER_ID);
        boolean shouldHaveModifier = isRosemarysEmbraceMarked(livingEntity);
        if (shouldHaveModifier) {
            if (existingModifier == null) {
                armor.m_22118_(new AttributeModifier(
                        ROSEMARYS_EMBRACE_ARMOR_REDUCTION_MODIFIER_ID,
                        "imagined_entity.rosemarys_embrace.armor_reduction",
                        -0.30D,
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                ));
            }
        } else if (existingModifier != null) {
            armor.m_22120_(ROSEMARYS_EMBRACE_ARMOR_REDUCTION_MODIFIER_ID);
        }
    }

    private static void syncVillageReliefMealVoucherHealthModifier(LivingEntity livingEntity) {
        syncMaxHealthModifier(
                livingEntity,
                VILLAGE_RELIEF_MEAL_VOUCHER_HEALTH_MODIFIER_ID,
                hasVillageReliefMealVoucherUnlocked(livingEntity),
                0.10D,
                "imagined_entity.village_relief_meal_voucher.max_health"
        );
    }

    private static void syncFirstAidKitHealthModifier(LivingEntity livingEntity) {
        syncMaxHealthModifier(
                livingEntity,
                FIRST_AID_KIT_HEALTH_MODIFIER_ID,
                hasFirstAidKitUnlocked(livingEntity),
                0.35D,
                "imagined_entity.first_aid_kit.max_health"
        );
    }

    private static void syncAncientSteamArmorDefenseModifier(LivingEntity livingEntity) {
        syncArmorModifier(
                livingEntity,
                ANCIENT_STEAM_ARMOR_DEFENSE_MODIFIER_ID,
                hasAncientSteamArmorUnlocked(livingEntity),
                0.35D,
                "imagined_entity.ancient_steam_armor.defense"
        );
    }

    private static void syncAncientSteamArmorToughnessModifier(LivingEntity livingEntity) {
        // A flat +1 ADDITION added through m_22125_; an existing modifier with this id is kept as
        // is, whatever its amount.
        AttributeInstance armorToughness = livingEntity.m_21051_(Attributes.f_22285_);
        if (armorToughness == null) {
            return;
        }
        AttributeModifier existingModifier = armorToughness.m_22111_(ANCIENT_STEAM_ARMOR_TOUGHNESS_MODIFIER_ID);
        if (hasAncientSteamArmorUnlocked(livingEntity)) {
            if (existingModifier == null) {
                armorToughness.m_22125_(new AttributeModifier(
                        ANCIENT_STEAM_ARMOR_TOUGHNESS_MODIFIER_ID,
                        "imagined_entity.ancient_steam_armor.toughness",
                        1.0D,
                        AttributeModifier.Operation.ADDITION
                ));
            }
        } else if (existingModifier != null) {
            armorToughness.m_22120_(ANCIENT_STEAM_ARMOR_TOUGHNESS_MODIFIER_ID);
        }
    }

    private static void syncUnknownInstrumentHealthModifier(LivingEntity livingEntity) {
        syncMaxHealthModifier(
                livingEntity,
                UNKNOWN_INSTRUMENT_HEALTH_MODIFIER_ID,
                hasUnknownInstrumentUnlocked(livingEntity),
                0.50D,
                "imagined_entity.unknown_instrument.max_health"
        );
    }

    /**
     * -0.12 with MULTIPLY_TOTAL leaves 88% of the value, so 20 becomes 17.6. The expiry is
     * compared with the current m_46467_() value, so the reduction ends on the first sync after
     * the mark passes.
     */
    private static void syncDamagedGroupPhotoArmorReduction(LivingEntity livingEntity) {
        AttributeInstance armor = livingEntity.m_21051_(Attributes.f_22284_);
        if (armor == null) {
            return;
        }
        AttributeModifier existingModifier = armor.m_22111_(DAMAGED_GROUP_PHOTO_ARMOR_REDUCTION_ID);
        boolean marked = livingEntity.getPersistentData().m_128454_(DAMAGED_GROUP_PHOTO_MARKED_UNTIL)
                > livingEntity.m_9236_().m_46467_();
        if (marked) {
            if (existingModifier == null) {
                armor.m_22118_(new AttributeModifier(
                        DAMAGED_GROUP_PHOTO_ARMOR_REDUCTION_ID,
                        "imagined_entity.damaged_group_photo.armor_reduction",
                        -0.12D,
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                ));
            }
        } else if (existingModifier != null) {
            armor.m_22120_(DAMAGED_GROUP_PHOTO_ARMOR_REDUCTION_ID);
        }
    }

    private static void syncArmorModifier(LivingEntity livingEntity, UUID modifierId, boolean shouldHaveModifier, double amount, String modifierName) {
        syncCollectiblePercentModifier(livingEntity, Attributes.f_22284_, modifierId, shouldHaveModifier, amount, modifierName);
    }

    private static void syncAttackDamageModifier(LivingEntity livingEntity, UUID modifierId, boolean shouldHaveModifier, double amount, String modifierName) {
        syncCollectiblePercentModifier(livingEntity, Attributes.f_22281_, modifierId, shouldHaveModifier, amount, modifierName);
    }

    /**
     * Only when the modifier changed is the m_21223_() value re-set to at most m_21233_(), so
     * losing a bonus pulls the current value down while gaining one does not raise it.
     */
    private static void syncMaxHealthModifier(LivingEntity livingEntity, UUID modifierId, boolean shouldHaveModifier, double amount, String modifierName) {
        if (syncCollectiblePercentModifier(livingEntity, Attributes.f_22276_, modifierId, shouldHaveModifier, amount, modifierName)) {
            livingEntity.m_21153_(Math.min(livingEntity.m_21223_(), livingEntity.m_21233_()));
        }
    }

    /**
     * Returns true only when it added, replaced or removed a modifier, which syncMaxHealthModifier
     * uses to decide whether to clamp. A non-positive amount is treated like an inactive bonus and
     * removes any existing modifier.
     */
    private static boolean syncCollectiblePercentModifier(LivingEntity livingEntity, Attribute attribute, UUID modifierId, boolean shouldHaveModifier, double amount, String modifierName) {
        AttributeInstance instance = livingEntity.m_21051_(attribute);
        if (instance == null) {
            return false;
        }
        AttributeModifier existingModifier = instance.m_22111_(modifierId);
        if (shouldHaveModifier && amount > 0.0D) {
            // Exact compare on amount and operation: an unchanged value leaves the modifier alone,
            // so it is not re-added on each pass.
            if (existingModifier != null
                    && existingModifier.m_22218_() == amount
                    && existingModifier.m_22217_() == COLLECTIBLE_PERCENT_OPERATION) {
                return false;
            }
            if (existingModifier != null) {
                instance.m_22120_(modifierId);
            }
            instance.m_22125_(new AttributeModifier(
                    modifierId,
                    modifierName,
                    amount,
                    COLLECTIBLE_PERCENT_OPERATION
            ));
            return true;
        }
        if (existingModifier != null) {
            instance.m_22120_(modifierId);
            return true;
        }
        return false;
    }
}
