/*
 * Adds follow-up effects when a living attacker lands a direct hit while holding a Finale weapon.
 * applyOnActualDamage sends sword hits to applySwordEffects. Axe, pickaxe, hoe and shovel hits get
 * scaled dark damage, plus a chance of a shovel self-buff or a hoe effect on the target. The sword
 * path deals two of three typed follow-up hits, then counts per-attacker termination stacks in the
 * target's persistent data. Five stacks in a row, each within 120 ticks of the last, add two true
 * hits and heal the attacker. Follow-ups use the FINALE damage types that isFinaleFollowUp
 * recognises.
 */
package com.gallevia.themassestravels.content.weapon.common.service;

import com.gallevia.themassestravels.common.damage.ModDamageTypes;
import com.gallevia.themassestravels.content.dark.common.service.DarkService;
import com.gallevia.themassestravels.content.weapon.common.item.FinaleSwordItem;
import com.gallevia.themassestravels.registry.ModItems;
import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class FinaleToolCombatService {
    private static final double SWORD_APOPTOSIS_DAMAGE_MULTIPLIER = 24.0D;
    private static final double TOOL_APOPTOSIS_DAMAGE_MULTIPLIER = 15.0D;
    private static final float LOW_HEALTH_THRESHOLD = 0.4F;
    private static final float HIGH_HEALTH_PERCENT_FRACTION = 0.08F;
    private static final float LOW_HEALTH_PERCENT_FRACTION = 0.14F;
    private static final int TERMINATION_STACKS_TO_TRIGGER = 5;
    /**
     * Game-time window of 120 ticks in which an attacker's stack count stays valid. Each new stack
     * pushes it out again.
     */
    private static final long TERMINATION_STACK_DURATION_TICKS = 6L * 20L;
    private static final float TERMINATION_TRUE_ATTACK_FRACTION = 1.2F;
    private static final float TERMINATION_TRUE_MAX_HEALTH_FRACTION = 0.03F;
    private static final float TERMINATION_HEAL_FRACTION = 0.25F;
    private static final float FOLLOW_UP_MINIMUM_REMAINING_HEALTH = 0.01F;
    private static final float SHOVEL_CRITICAL_CHANCE = 0.05F;
    private static final int SHOVEL_CRITICAL_DURATION_TICKS = 5 * 20;
    private static final int HOE_WEAKNESS_DURATION_TICKS = 5 * 20;
    private static final int HOE_WEAKNESS_AMPLIFIER = 1;

    private FinaleToolCombatService() {
    }

    public static void applyOnActualDamage(LivingEntity target, DamageSource source, float actualDamage) {
        // Follow-up damage types are rejected here, so if hits dealt by this class reach this
        // method again they do not start another round.
        if (target.m_9236_().f_46443_ || actualDamage <= 0.0F || !target.m_6084_() || isFinaleFollowUp(source)) {
            return;
        }
        // Only a LivingEntity that is both the m_7639_ and the m_7640_ of the source continues.
        if (!(source.m_7639_() instanceof LivingEntity attacker) || source.m_7640_() != attacker) {
            return;
        }
        ItemStack mainHandItem = attacker.m_21205_();
        // Sword hits return right after their effects, so the tool branches below never apply to
        // them.
        if (mainHandItem.m_41720_() instanceof FinaleSwordItem) {
            applySwordEffects(attacker, target, actualDamage);
            return;
        }
        if (mainHandItem.m_150930_(ModItems.FINALE_AXE.get())
                || mainHandItem.m_150930_(ModItems.FINALE_PICKAXE.get())
                || mainHandItem.m_150930_(ModItems.FINALE_HOE.get())
                || mainHandItem.m_150930_(ModItems.FINALE_SHOVEL.get())) {
            // Dark damage is 15 times the damage actually taken, so a 4-point hit passes 60. The
            // shovel and hoe extras below come on top of it.
            DarkService.applyDarkDamage(target, actualDamage * TOOL_APOPTOSIS_DAMAGE_MULTIPLIER, attacker);
        }
        if (mainHandItem.m_150930_(ModItems.FINALE_SHOVEL.get())) {
            applyShovelCritical(attacker);
        }
        if (mainHandItem.m_150930_(ModItems.FINALE_HOE.get())) {
            applyHoeWeakness(target);
        }
    }

    private static void applyShovelCritical(LivingEntity attacker) {
        // 5% roll. On success the attacker gets FINALE_CRITICAL for 100 ticks at amplifier 0, with
        // the last two flags true.
        if (attacker.m_217043_().m_188501_() >= SHOVEL_CRITICAL_CHANCE) {
            return;
        }
        attacker.m_7292_(new MobEffectInstance(
                ModMobEffects.FINALE_CRITICAL.get(),
                SHOVEL_CRITICAL_DURATION_TICKS,
                0,
                false,
                true,
            true));
    }

    private static void applyHoeWeakness(LivingEntity target) {
        // Every hoe hit applies f_19613_ at amplifier 1 for 100 ticks.
        target.m_7292_(new MobEffectInstance(
                MobEffects.f_19613_,
                HOE_WEAKNESS_DURATION_TICKS,
                HOE_WEAKNESS_AMPLIFIER));
    }

    public static boolean isFinaleFollowUp(DamageSource source) {
        return source != null && (source.m_276093_(ModDamageTypes.FINALE_MAGIC)
                || source.m_276093_(ModDamageTypes.FINALE_TOOL_TRUE)
                || source.m_276093_(ModDamageTypes.FINALE_TOOL_NORMAL));
    }

    /**
     * Adds count stacks one at a time and stops once the target is no longer m_6084_. Both
     * entities must share a level whose f_46443_ is clear. A pass that reaches five clears this
     * attacker's entry, but the result is not used, so no termination hits or healing come from
     * this path.
     */
    public static void addTerminationStacks(LivingEntity attacker, LivingEntity target, int count) {
        if (attacker == null || target == null || count <= 0 || !attacker.m_6084_() || !target.m_6084_()
                || attacker.m_9236_() != target.m_9236_() || target.m_9236_().f_46443_) {
            return;
        }
        for (int index = 0; index < count && target.m_6084_(); index++) {
            triggerTermination(attacker, target);
        }
    }

    private static void applySwordEffects(LivingEntity attacker, LivingEntity target, float actualDamage) {
        DarkService.applyDarkDamage(target, actualDamage * SWORD_APOPTOSIS_DAMAGE_MULTIPLIER, attacker);
        // The attack value, maximum and low-health state are read once, so all follow-ups in this
        // round use values from before it.
        float attackDamage = (float) attacker.m_21133_(Attributes.f_22281_);
        float maximumHealth = target.m_21233_();
        float lostHealth = Math.max(0.0F, maximumHealth - target.m_21223_());
        boolean lowHealth = target.m_21223_() < maximumHealth * LOW_HEALTH_THRESHOLD;
        // Example with attack 10 and maximum 100: at 80 health the component is 8, giving 18
        // normal, 13 magic and 11 true. At 30 health (below 40) it is 70 x 0.14 = 9.8, giving
        // 15.8, 13.8 and 13.8.
        float healthComponent = lowHealth
                ? lostHealth * LOW_HEALTH_PERCENT_FRACTION
                : maximumHealth * HIGH_HEALTH_PERCENT_FRACTION;
        // Starts from the original hit, so the later heal counts it too.
        float dealt = actualDamage;
        int omittedColour = target.m_217043_().m_188503_(3);

        // 每次只造成三种颜色中的两种，省略哪一种由目标的随机数决定。
        for (int colour = 0; colour < 3 && target.m_6084_(); colour++) {
            if (colour == omittedColour) {
                continue;
            }
            switch (colour) {
                case 0 -> dealt += hurtAndMeasureFollowUp(target, normalDamageSource(attacker),
                        healthComponent + attackDamage * (lowHealth ? 0.60F : 1.00F));
                case 1 -> dealt += hurtAndMeasureFollowUp(target, magicDamageSource(attacker),
                        healthComponent + attackDamage * (lowHealth ? 0.40F : 0.50F));
                case 2 -> dealt += hurtAndMeasureFollowUp(target, trueDamageSource(attacker),
                        healthComponent + attackDamage * (lowHealth ? 0.40F : 0.30F));
                // Not reachable, since colour only takes the values 0 to 2.
                default -> throw new IllegalStateException("Unexpected Finale damage colour: " + colour);
            }
        }
        // Each sword hit adds one termination stack. On the fifth, two true hits follow: 1.2 x
        // attack and 3% of the maximum.
        if (triggerTermination(attacker, target)) {
            dealt += hurtAndMeasureFollowUp(target, trueDamageSource(attacker),
                    TERMINATION_TRUE_ATTACK_FRACTION * attackDamage);
            dealt += hurtAndMeasureFollowUp(target, trueDamageSource(attacker),
                    TERMINATION_TRUE_MAX_HEALTH_FRACTION * maximumHealth);
            // Example: an original 10, follow-ups totalling 30 and termination hits of 12 and 3
            // give 55, and 13.75 is passed to m_5634_.
            if (dealt > 0.0F && attacker.m_6084_()) {
                attacker.m_5634_(dealt * TERMINATION_HEAL_FRACTION);
            }
        }
    }

    /**
     * Keeps one entry per attacker UUID in the target's compound, each holding stacks and
     * expires_at. An entry whose expires_at is not after now counts as zero. Example: a valid
     * count of 4 becomes 5, the entry is removed and true is returned. Otherwise the new count is
     * stored with expiry now + 120.
     */
    private static boolean triggerTermination(LivingEntity attacker, LivingEntity target) {
        if (!target.m_6084_()) return false;
        CompoundTag data = target.getPersistentData();
        CompoundTag stackEntries = data.m_128469_("TheMassesTravelsFinaleTerminationStacks");
        String attackerKey = attacker.m_20148_().toString();
        long now = target.m_9236_().m_46467_();
        CompoundTag entry = stackEntries.m_128469_(attackerKey);
        int stacks = entry.m_128454_("expires_at") > now ? entry.m_128451_("stacks") : 0;
        stacks++;
        if (stacks >= TERMINATION_STACKS_TO_TRIGGER) {
            stackEntries.m_128473_(attackerKey);
            saveTerminationStacks(data, stackEntries);
            return true;
        }
        entry.m_128405_("stacks", stacks);
        entry.m_128356_("expires_at", now + TERMINATION_STACK_DURATION_TICKS);
        stackEntries.m_128365_(attackerKey, entry);
        data.m_128365_("TheMassesTravelsFinaleTerminationStacks", stackEntries);
        return false;
    }

    private static void saveTerminationStacks(CompoundTag data, CompoundTag stackEntries) {
        // An empty compound is removed rather than stored, so a target with no live entries keeps
        // no key.
        if (stackEntries.m_128456_()) {
            data.m_128473_("TheMassesTravelsFinaleTerminationStacks");
        } else {
            data.m_128365_("TheMassesTravelsFinaleTerminationStacks", stackEntries);
        }
    }

    private static float hurtAndMeasureFollowUp(LivingEntity target, DamageSource source, float amount) {
        // Each follow-up is capped at the current m_21223_ value minus 0.01. At 5 with a request
        // of 20, 4.99 is passed to m_6469_, and at 0.01 or below nothing is dealt.
        float maximumFollowUpDamage = target.m_21223_() - FOLLOW_UP_MINIMUM_REMAINING_HEALTH;
        if (amount <= 0.0F || maximumFollowUpDamage <= 0.0F || !target.m_6084_()) {
            return 0.0F;
        }
        // The drop is measured over m_21223_ plus m_6103_. The returned figure is what the hit
        // actually removed, never negative, rather than the amount requested.
        float before = target.m_21223_() + target.m_6103_();
        target.m_6469_(source, Math.min(amount, maximumFollowUpDamage));
        return Math.max(0.0F, before - target.m_21223_() - target.m_6103_());
    }

    private static DamageSource magicDamageSource(LivingEntity attacker) {
        return damageSource(attacker, ModDamageTypes.FINALE_MAGIC);
    }

    private static DamageSource trueDamageSource(LivingEntity attacker) {
        return damageSource(attacker, ModDamageTypes.FINALE_TOOL_TRUE);
    }

    private static DamageSource normalDamageSource(LivingEntity attacker) {
        return damageSource(attacker, ModDamageTypes.FINALE_TOOL_NORMAL);
    }

    /**
     * On a server level, each call builds a new DamageSource from the type's registry holder, with
     * the attacker as its entity.
     */
    private static DamageSource damageSource(LivingEntity attacker, ResourceKey<DamageType> type) {
        Level level = attacker.m_9236_();
        if (level instanceof ServerLevel serverLevel) {
            Holder<DamageType> holder = serverLevel.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type);
            return new DamageSource(holder, attacker);
        }
        // 非服务端世界时退回到普通的生物攻击伤害源。
        return attacker.m_269291_().m_269333_(attacker);
    }
}
