/*
 * A GeckoLib-animated Mob holds a prisoner for IMPRISON_TICKS and then disposes of it; the
 * prisoner is either a serialized non-player entity or a player referenced by UUID. Owner, expiry,
 * prisoner data and lethal damage live in Forge persistent data, and one synced flag marks
 * vanishing and also selects the animation. Expiry in the server tick, a hit at or above m_21223_,
 * and vanishAllOwned all end a coffin through startVanish. startVanish runs its outcome once, and
 * the tick later calls m_146870_ after VANISH_ANIM_TICKS. Player prisoners are handed to
 * CoffinImprisonService, while entity prisoners are rebuilt at the coffin and, on a kill, hit with
 * the stored lethal damage.
 */
package com.gallevia.themassestravels.content.armor.common.entity;

import com.gallevia.themassestravels.content.armor.common.service.CoffinImprisonService;
import com.gallevia.themassestravels.content.armor.common.service.WuzhouArmorService;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtShieldService;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BanishedBlackCoffinEntity extends Mob implements GeoEntity {
    /**
     * IMPRISON_TICKS is added to the m_46467_ value at init to form TAG_EXPIRE_AT. A coffin
     * created at 5000 expires at 6200, and VANISH_ANIM_TICKS then puts its m_146870_ call at 6210.
     */
    public static final int IMPRISON_TICKS = 20 * 60;
    public static final int VANISH_ANIM_TICKS = 10;
    /**
     * Read by grantTimeoutReward: an owner whose m_21233_ is 20 gets 6.0 passed to m_5634_, and a
     * draw below 0.125 adds one thought shield.
     */
    public static final float TIMEOUT_HEAL_FRACTION = 0.30F;
    public static final float TIMEOUT_SHIELD_CHANCE = 0.125F;
    public static final int PROTECTION_COOLDOWN_TICKS = 20 * 60 * 10;
    /**
     * Read by applyProtectionAbsorption, which scales the fraction by the number of coffins and
     * uses the tick count both as the new duration and as the threshold for keeping an existing
     * effect.
     */
    public static final float PROTECTION_ABSORPTION_FRACTION = 0.30F;
    public static final int PROTECTION_ABSORPTION_TICKS = 20 * 60;

    /**
     * Set to true only by startVanish and never cleared in this class; clients read it to choose
     * the animation.
     */
    private static final EntityDataAccessor<Boolean> DATA_VANISHING = SynchedEntityData.m_135353_(BanishedBlackCoffinEntity.class, EntityDataSerializers.f_135035_);

    private static final RawAnimation APPEAR = RawAnimation.begin().thenPlay("happend");
    private static final RawAnimation VANISH = RawAnimation.begin().thenPlay("vanish");

    /**
     * Keys into Forge persistent data, which is saved with the entity. TAG_PRISONER and
     * TAG_PRISONER_TYPE describe a non-player prisoner and TAG_PLAYER_PRISONER a player one;
     * killPrisoner and releasePrisoner branch on which of these was written.
     */
    private static final String TAG_OWNER = "TheMassesTravelsCoffinOwner";
    private static final String TAG_EXPIRE_AT = "TheMassesTravelsCoffinExpireAt";
    private static final String TAG_VANISH_START = "TheMassesTravelsCoffinVanishStart";
    private static final String TAG_PRISONER = "TheMassesTravelsCoffinPrisoner";
    private static final String TAG_PRISONER_TYPE = "TheMassesTravelsCoffinPrisonerType";
    private static final String TAG_PRISONER_DAMAGE = "TheMassesTravelsCoffinPrisonerDamage";
    private static final String TAG_PLAYER_PRISONER = "TheMassesTravelsCoffinPlayerPrisoner";

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public enum VanishOutcome {
        KILL_PRISONER,
        RELEASE_PRISONER
    }

    public BanishedBlackCoffinEntity(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
        this.m_21557_(true);
        this.m_21530_();
    }

    /**
     * The 150.0D base for f_22276_ is the value that applyPrisonHealth later raises by the owner's
     * m_21233_.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 150.0D)
            .m_22268_(Attributes.f_22284_, 10.0D)
            .m_22268_(Attributes.f_22279_, 0.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // DATA_VANISHING must be defined here, starting at false, before isVanishing or
        // startVanish can read or write it.
        this.f_19804_.m_135372_(DATA_VANISHING, false);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The handler is re-evaluated each time it runs: it plays "happend" until DATA_VANISHING
        // turns true, then switches to "vanish".
        controllers.add(new AnimationController<>(this, "main", 0,
            state -> state.setAndContinue(this.isVanishing() ? VANISH : APPEAR)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = false;
        // Expiry and removal are decided only with f_46443_ false, so startVanish and m_146870_
        // are reached from a single side.
        if (this.m_9236_().f_46443_) {
            return;
        }

        CompoundTag data = this.getPersistentData();
        // The tick has two phases. Before vanishing, it watches TAG_EXPIRE_AT and times out into a
        // kill with the owner reward. Afterwards, it waits VANISH_ANIM_TICKS from TAG_VANISH_START
        // so the vanish animation can play before m_146870_.
        if (!this.isVanishing()) {
            long expireAt = data.m_128454_(TAG_EXPIRE_AT);
            if (this.m_9236_().m_46467_() >= expireAt) {
                this.startVanish(true, VanishOutcome.KILL_PRISONER);
            }
            return;
        }

        long vanishStart = data.m_128454_(TAG_VANISH_START);
        if (this.m_9236_().m_46467_() >= vanishStart + VANISH_ANIM_TICKS) {
            this.m_146870_();
        }
    }

    public boolean isVanishing() {
        return this.f_19804_.m_135370_(DATA_VANISHING);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The owner immunity of m_6673_ is checked before the lethal-hit release, as super would.
        if (this.isVanishing() || this.m_6673_(source)) {
            return false;
        }
        // A hit that meets or exceeds m_21223_ never reaches super: the coffin starts vanishing,
        // frees its prisoner and reports the hit as taken. Example: at 170, a hit of 170 releases,
        // while a hit of 169 goes to super.
        if (!this.m_9236_().f_46443_ && amount >= this.m_21223_()) {
            this.startVanish(false, VanishOutcome.RELEASE_PRISONER);
            return true;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Attacks whose m_7639_ is the player stored as owner are exempt, so the owner cannot
        // trigger the lethal-hit release. For a coffin with no owner, equals(null) is false and
        // the check falls through to super.
        if (source.m_7639_() instanceof Player player && player.m_20148_().equals(this.getOwnerUuid())) {
            return true;
        }
        return super.m_6673_(source);
    }

    /**
     * Single entry point for every ending. The isVanishing guard makes repeat calls do nothing, so
     * the reward and the prisoner outcome happen at most once while DATA_VANISHING stays true.
     */
    public void startVanish(boolean grantTimeoutReward, VanishOutcome outcome) {
        if (this.isVanishing()) {
            return;
        }
        this.f_19804_.m_135381_(DATA_VANISHING, true);
        // The start time is recorded before the outcome runs, so the tick's removal countdown
        // starts from this call.
        this.getPersistentData().m_128356_(TAG_VANISH_START, this.m_9236_().m_46467_());
        if (grantTimeoutReward) {
            this.grantTimeoutReward();
        }
        if (outcome == VanishOutcome.KILL_PRISONER) {
            this.killPrisoner();
        } else {
            this.releasePrisoner();
        }
    }

    private void grantTimeoutReward() {
        UUID ownerUuid = this.getOwnerUuid();
        // Nothing is granted when no owner is stored, or when the UUID does not resolve to a
        // ServerPlayer through this level's m_8791_.
        if (ownerUuid == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (serverLevel.m_8791_(ownerUuid) instanceof ServerPlayer owner) {
            owner.m_5634_(owner.m_21233_() * TIMEOUT_HEAL_FRACTION);
            if (owner.m_217043_().m_188501_() < TIMEOUT_SHIELD_CHANCE) {
                ThoughtShieldService.grantShield(owner, 1);
            }
        }
    }

    @Nullable
    public static BanishedBlackCoffinEntity createPlayerPrisonCoffin(Player owner, ServerPlayer prisoner, float lethalDamage) {
        if (!(owner.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        BanishedBlackCoffinEntity coffin = ModEntityTypes.BANISHED_BLACK_COFFIN.get().m_20615_(serverLevel);
        if (coffin == null) {
            return null;
        }
        coffin.m_7678_(prisoner.m_20185_(), prisoner.m_20186_(), prisoner.m_20189_(), prisoner.m_146908_(), 0.0F);
        coffin.initForPlayerPrison(owner, prisoner, lethalDamage);
        serverLevel.m_7967_(coffin);
        return coffin;
    }

    /**
     * Used for non-player prisoners. The prisoner is written into TAG_PRISONER via m_20240_,
     * together with its registry id, so spawnPrisoner can rebuild it. An unregistered type stores
     * an empty id, which spawnPrisoner treats as nothing to restore.
     */
    public void initForOwner(Player owner, LivingEntity prisoner, float lethalDamage) {
        this.getPersistentData().m_128362_(TAG_OWNER, owner.m_20148_());
        this.getPersistentData().m_128356_(TAG_EXPIRE_AT, this.m_9236_().m_46467_() + IMPRISON_TICKS);

        CompoundTag data = this.getPersistentData();
        data.m_128365_(TAG_PRISONER, prisoner.m_20240_(new CompoundTag()));
        ResourceLocation prisonerType = ForgeRegistries.ENTITY_TYPES.getKey(prisoner.m_6095_());
        data.m_128359_(TAG_PRISONER_TYPE, prisonerType == null ? "" : prisonerType.toString());
        data.m_128350_(TAG_PRISONER_DAMAGE, lethalDamage);
        this.applyPrisonHealth(owner);
    }

    /**
     * Stores only the player's UUID and no serialized player; CoffinImprisonService handles that
     * player when the coffin ends.
     */
    public void initForPlayerPrison(Player owner, ServerPlayer prisoner, float lethalDamage) {
        CompoundTag data = this.getPersistentData();
        data.m_128362_(TAG_OWNER, owner.m_20148_());
        data.m_128356_(TAG_EXPIRE_AT, this.m_9236_().m_46467_() + IMPRISON_TICKS);
        data.m_128362_(TAG_PLAYER_PRISONER, prisoner.m_20148_());
        data.m_128350_(TAG_PRISONER_DAMAGE, lethalDamage);
        this.applyPrisonHealth(owner);
    }

    /**
     * Raises the base of f_22276_ from 150 to 150 plus the owner's m_21233_ (an owner at 20 gives
     * 170), then sets m_21153_ to the new m_21233_. A higher owner value therefore raises the
     * lethal-hit threshold in m_6469_.
     */
    private void applyPrisonHealth(Player owner) {
        AttributeInstance maxHealth = this.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            maxHealth.m_22100_(150.0D + owner.m_21233_());
            this.m_21153_(this.m_21233_());
        }
    }

    private void killPrisoner() {
        CompoundTag data = this.getPersistentData();
        // Player prisoners go to CoffinImprisonService and skip the damage path below.
        if (data.m_128403_(TAG_PLAYER_PRISONER)) {
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                CoffinImprisonService.executeImprisonedPlayer(serverLevel, data.m_128342_(TAG_PLAYER_PRISONER));
            }
            return;
        }

        Entity prisoner = this.spawnPrisoner();
        if (prisoner == null) {
            return;
        }

        UUID ownerUuid = this.getOwnerUuid();
        DamageSource source;
        // The owner-based source is used only when the owner UUID resolves through this level to a
        // LivingEntity; otherwise the coffin's own m_269291_().m_269425_() source is used.
        if (ownerUuid != null && this.m_9236_() instanceof ServerLevel serverLevel
            && serverLevel.m_8791_(ownerUuid) instanceof LivingEntity ownerEntity) {
            source = WuzhouArmorService.wuzhouMagicSource(ownerEntity);
        } else {
            source = this.m_269291_().m_269425_();
        }

        float lethalDamage = this.getPersistentData().m_128457_(TAG_PRISONER_DAMAGE);
        // The marker exists only around the execution hit. The finally block removes it even if
        // m_6469_ or m_6074_ throws, so it does not outlive this call.
        prisoner.getPersistentData().m_128379_("TheMassesTravelsWuzhouCoffinExecutingPrisoner", true);
        try {
            // Math.max keeps the hit at least 1.0, so a stored 0.4 becomes 1.0. If m_6084_ still
            // holds after the hit, m_6074_ follows.
            prisoner.m_6469_(source, Math.max(1.0F, lethalDamage));
            if (prisoner.m_6084_()) {
                prisoner.m_6074_();
            }
        } finally {
            prisoner.getPersistentData().m_128473_("TheMassesTravelsWuzhouCoffinExecutingPrisoner");
        }
    }

    private void releasePrisoner() {
        CompoundTag data = this.getPersistentData();
        if (data.m_128403_(TAG_PLAYER_PRISONER)) {
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                CoffinImprisonService.releaseImprisonedPlayer(serverLevel, data.m_128342_(TAG_PLAYER_PRISONER));
            }
            return;
        }

        // Releasing a non-player prisoner only restores it at the coffin; no damage is applied.
        this.spawnPrisoner();
    }

    @Nullable
    private Entity spawnPrisoner() {
        // Returns null and restores nothing when either stored value is empty, the id is missing
        // from ForgeRegistries, or the type yields no instance.
        CompoundTag prisonerTag = this.getPersistentData().m_128469_(TAG_PRISONER);
        String prisonerTypeId = this.getPersistentData().m_128461_(TAG_PRISONER_TYPE);
        if (prisonerTag.m_128456_() || prisonerTypeId.isEmpty()) {
            return null;
        }

        EntityType<?> prisonerType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(prisonerTypeId));
        if (prisonerType == null) {
            return null;
        }

        Entity prisoner = prisonerType.m_20615_(this.m_9236_());
        if (prisoner == null) {
            return null;
        }
        prisoner.m_20258_(prisonerTag);
        // Applied after m_20258_ so the coffin's coordinates and m_146908_ are the last position
        // set, whatever the saved tag held.
        prisoner.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);
        this.m_9236_().m_7967_(prisoner);
        return prisoner;
    }

    @Nullable
    public UUID getOwnerUuid() {
        CompoundTag tag = this.getPersistentData();
        return tag.m_128403_(TAG_OWNER) ? tag.m_128342_(TAG_OWNER) : null;
    }

    /**
     * Scans every entity from m_8583_, so the cost grows with the level's entity count. ownerUuid
     * must be non-null, and coffins with no stored owner never match. Coffins that are already
     * vanishing are still returned if m_6084_ holds.
     */
    public static List<BanishedBlackCoffinEntity> findOwned(ServerLevel level, UUID ownerUuid) {
        List<BanishedBlackCoffinEntity> coffins = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof BanishedBlackCoffinEntity coffin
                && ownerUuid.equals(coffin.getOwnerUuid())
                && coffin.m_6084_()) {
                coffins.add(coffin);
            }
        }
        return coffins;
    }

    public static boolean hasOwnedCoffin(Player player) {
        return player.m_9236_() instanceof ServerLevel serverLevel
            && !findOwned(serverLevel, player.m_20148_()).isEmpty();
    }

    /**
     * Ends each owned coffin with a kill and no timeout reward. The count also includes coffins
     * that were already vanishing, for which startVanish returns early.
     */
    public static int vanishAllOwned(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return 0;
        }

        int count = 0;
        for (BanishedBlackCoffinEntity coffin : findOwned(serverLevel, player.m_20148_())) {
            coffin.startVanish(false, VanishOutcome.KILL_PRISONER);
            count++;
        }
        return count;
    }

    /**
     * Uses no coffin state. The fixed durations 45*20, 5*20 and 40*20 come to 900, 100 and 800,
     * with amplifiers 1, 1 and 0.
     */
    public static void applyFreeTotem(Player player) {
        player.m_21153_(1.0F);
        player.m_21219_();
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 45 * 20, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 5 * 20, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40 * 20, 0));
        player.m_9236_().m_7605_(player, (byte) 35);
    }

    public static void applyProtectionAbsorption(Player player, int vanishedCoffins) {
        if (vanishedCoffins <= 0) {
            return;
        }

        // Example: m_21233_ 20 with 2 coffins gives 20 × 0.30 × 2 = 12 points, so 3 goes into
        // Mth.m_14167_, and subtracting 1 and clamping to 0..255 yields amplifier 2.
        float points = player.m_21233_() * PROTECTION_ABSORPTION_FRACTION * vanishedCoffins;
        int neededAmplifier = Math.min(255, Math.max(0, Mth.m_14167_(points / 4.0F) - 1));
        MobEffectInstance current = player.m_21124_(MobEffects.f_19617_);
        // An existing f_19617_ instance is kept when its m_19564_ is higher, or when it is equal
        // and m_19557_ is at least PROTECTION_ABSORPTION_TICKS. Otherwise it is replaced by a
        // 1200-tick instance at the needed amplifier.
        if (current != null && (current.m_19564_() > neededAmplifier
            || current.m_19564_() == neededAmplifier && current.m_19557_() >= PROTECTION_ABSORPTION_TICKS)) {
            return;
        }

        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, PROTECTION_ABSORPTION_TICKS, neededAmplifier, false, true, true));
    }

    /**
     * The overrides from here to the end return constants or do nothing, so none of these hooks
     * depends on coffin state.
     */
    @Override
    public boolean m_142066_() {
        return false;
    }

    @Override
    public void m_147240_(double strength, double x, double z) {
        // 黑棺不可被击退。
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
        // 黑棺不会推动实体。
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6573_(Player player) {
        return false;
    }
}
