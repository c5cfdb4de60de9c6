/*
 * Adjusts damage for wearers and attackers of the Wuzhou armor and turns lethal hits from a
 * full-set player into banishment. For a player target, imprisonment blocks damage unless the
 * source has the f_268738_ tag, WuzhouArmorService scales the rest, and a lethal hit on a full-set
 * wearer can be absorbed once per 12000-tick cooldown kept in persistent data. For a player
 * attacker the damage is scaled, and if a direct full-set hit would kill, the target is imprisoned
 * when it is a player or replaced by a coffin that faces the attacker.
 */
package com.gallevia.themassestravels.content.armor.common.event;

import com.gallevia.themassestravels.content.armor.common.entity.BanishedBlackCoffinEntity;
import com.gallevia.themassestravels.content.armor.common.service.CoffinImprisonService;
import com.gallevia.themassestravels.content.armor.common.service.WuzhouArmorService;
import com.gallevia.themassestravels.content.vitals.common.VitalsService;
import com.gallevia.themassestravels.registry.ModEntityTypes;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class WuzhouArmorEventHandler {
    /**
     * Entity types in this forge:bosses tag are exempt from banishment.
     */
    private static final TagKey<EntityType<?>> FORGE_BOSSES = TagKey.m_203882_(Registries.f_256939_,
            new ResourceLocation("forge", "bosses"));

    /**
     * Persistent-data key that holds the tick at which the free totem can fire again; each trigger
     * stores the current game time plus 12000.
     */
    private static final String TAG_TOTEM_READY_AT = "TheMassesTravelsWuzhouCoffinTotemReadyAt";

    private WuzhouArmorEventHandler() {
    }

    /**
     * HIGH priority runs this before FinaleArmorEventHandler's LOWEST damage handler, so that
     * handler sees the amounts set here.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_) {
            return;
        }

        if (target instanceof Player player) {
            if (CoffinImprisonService.isImprisoned(player) && !event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
                // 被囚禁的玩家不受伤害，无视无敌的伤害除外
                event.setAmount(0.0F);
                return;
            }
            // Scaling happens before the lethality test, so whether a hit counts as lethal is
            // judged on the scaled amount.
            event.setAmount(WuzhouArmorService.modifyIncomingDamage(player, event.getAmount()));
            // 全套穿戴且手上没有不死图腾时，致命伤害触发一次免费图腾（冷却 12000 tick）
            if (event.getAmount() >= player.m_21223_()
                    && WuzhouArmorService.hasFullSet(player)
                    && !event.getSource().m_269533_(DamageTypeTags.f_268738_)
                    && !player.m_21205_().m_150930_(Items.f_42747_)
                    && !player.m_21206_().m_150930_(Items.f_42747_)) {
                long gameTime = player.m_9236_().m_46467_();
                long readyAt = player.getPersistentData().m_128454_(TAG_TOTEM_READY_AT);
                // Example: a trigger at tick 5000 stores 17000, and any lethal hit before tick
                // 17000 falls through as normal damage.
                if (gameTime >= readyAt) {
                    player.getPersistentData().m_128356_(TAG_TOTEM_READY_AT, gameTime + 12000L);
                    BanishedBlackCoffinEntity.applyFreeTotem(player);
                    int vanished = BanishedBlackCoffinEntity.vanishAllOwned(player);
                    BanishedBlackCoffinEntity.applyProtectionAbsorption(player, vanished);
                    event.setAmount(0.0F);
                    return;
                }
            }
        }

        // Attacker scaling applies to every target hit from a player source, including a player
        // target already adjusted above.
        if (!(event.getSource().m_7639_() instanceof Player attacker)) {
            return;
        }
        event.setAmount(WuzhouArmorService.modifyAttackDamage(attacker, event.getSource(), event.getAmount()));
        // Banishment needs the attacker to be the direct entity, so indirect hits only get the
        // scaling.
        if (event.getSource().m_7640_() != attacker) {
            return;
        }
        if (!WuzhouArmorService.hasFullSet(attacker)) {
            return;
        }
        // Targets carrying this flag, coffin entities themselves and bosses are never banished.
        if (target.getPersistentData().m_128471_("TheMassesTravelsWuzhouCoffinExecutingPrisoner")) {
            return;
        }
        if (target instanceof BanishedBlackCoffinEntity) {
            return;
        }
        if (target.m_6095_().m_204039_(FORGE_BOSSES)) {
            // Boss 不会被放逐
            return;
        }
        // Only a hit that reaches or exceeds current health banishes, and the amount is saved
        // before it is zeroed so the prison or coffin receives the lethal value.
        if (event.getAmount() < target.m_21223_()) {
            return;
        }

        float originalLethalDamage = event.getAmount();

        if (target instanceof ServerPlayer playerTarget) {
            // 玩家不生成棺材实体，而是交给 CoffinImprisonService 囚禁
            if (CoffinImprisonService.isImprisoned(playerTarget)) {
                return;
            }
            if (playerTarget.m_150110_().f_35937_) {
                return;
            }
            // A player for whom lacksLifeProtection is false takes the lethal damage unchanged.
            if (!VitalsService.lacksLifeProtection(playerTarget)) {
                return;
            }
            event.setAmount(0.0F);
            CoffinImprisonService.imprisonPlayer((ServerLevel) playerTarget.m_9236_(),
                    playerTarget, attacker, originalLethalDamage);
            return;
        } else {
            event.setAmount(0.0F);
            banish(target, attacker, event.getSource(), originalLethalDamage);
        }
    }

    /**
     * Works only on a server level, and reads the target's position and the yaw toward the owner
     * before the target is removed, so the coffin spawns where the target stood.
     */
    private static void banish(LivingEntity target, Player owner, DamageSource damageSource,
                               float lethalDamage) {
        Level level = target.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 pos = target.m_20182_();
        double dx = owner.m_20185_() - pos.f_82479_;
        double dz = owner.m_20189_() - pos.f_82481_;
        // 棺材朝向放逐者
        float yRot = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;

        target.m_146870_();

        BanishedBlackCoffinEntity coffin = ModEntityTypes.BANISHED_BLACK_COFFIN.get().m_20615_(serverLevel);
        if (coffin == null) {
            return;
        }

        coffin.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, 0.0F);
        // The coffin is set up with its owner, the banished entity and the lethal amount before it
        // is added to the level.
        coffin.initForOwner(owner, target, lethalDamage);
        serverLevel.m_7967_(coffin);
    }

}
