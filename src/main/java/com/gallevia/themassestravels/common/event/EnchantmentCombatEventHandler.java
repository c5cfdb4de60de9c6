/*
 * Applies armor penetration and true-damage reduction across Forge's two damage stages. The hurt
 * listener either scales true damage at once or, for a direct hit by a living attacker with
 * positive penetration, pushes the source, amount and penetration onto a stack kept per target.
 * The damage listener later pops the entry whose source is the same instance and rescales the
 * post-armor amount. Both run at highest priority, so later listeners see the adjusted value.
 */
package com.gallevia.themassestravels.common.event;

import com.gallevia.themassestravels.common.enchantment.EnchantmentCombatService;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 维持附魔体系里的护甲处理语义。
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class EnchantmentCombatEventHandler {
    /**
     * Keyed by the target's UUID; each deque holds at most 8 snapshots, dropping the oldest first,
     * and is removed from the map once it is empty.
     */
    private static final Map<UUID, Deque<ArmorSnapshot>> ARMOR_SNAPSHOTS = new HashMap<>();

    private EnchantmentCombatEventHandler() {
    }

    /**
     * 在 Forge 写入护甲前保存快照，但不改动盔甲原始数值。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_ || event.getAmount() <= 0.0F) {
            return;
        }

        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();
        if (EnchantmentCombatService.isTrueDamage(source)) {
            // True damage is scaled here and gets no snapshot. For example, 8 damage with a 0.25
            // reduction becomes 6.
            event.setAmount((float) (event.getAmount() * (1.0D - EnchantmentCombatService.getTrueDamageReduction(target))));
            return;
        }

        if (!(source.m_7639_() instanceof LivingEntity attacker) || source.m_269533_(DamageTypeTags.f_268490_)) {
            return;
        }
        if (source.m_7640_() != attacker) {
            return;
        }

        double penetration = EnchantmentCombatService.getArmorPenetration(attacker);
        if (penetration <= 0.0D) {
            return;
        }

        Deque<ArmorSnapshot> snapshots = ARMOR_SNAPSHOTS.computeIfAbsent(target.m_20148_(), ignored -> new ArrayDeque<>());
        // Trimming before the push keeps the cap at 8 even when earlier entries never met a
        // matching damage event.
        while (snapshots.size() >= 8) {
            snapshots.removeFirst();
        }
        snapshots.addLast(new ArmorSnapshot(source, event.getAmount(), penetration));
    }

    /**
     * Forge 完成护甲计算后，修正最终值到“护甲按穿透比例失效”的结果。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        // Only the newest snapshot is tried, and only when its source is the very same object as
        // this event's source; otherwise the deque is left unchanged.
        ArmorSnapshot snapshot = takeSnapshot(event.getEntity(), event.getSource());
        if (snapshot == null || event.getAmount() <= 0.0F) {
            return;
        }

        float armor = event.getEntity().m_21230_();
        float toughness = (float) event.getEntity().m_21133_(Attributes.f_22285_);
        float ordinaryDamage = CombatRules.m_19272_(snapshot.rawDamage, armor, toughness);
        // Guards the division below; with no ordinary damage there is nothing to rescale.
        if (ordinaryDamage <= 0.00001F) {
            return;
        }

        float penetratedDamage = CombatRules.m_19272_(
                snapshot.rawDamage,
                (float) (armor * (1.0D - snapshot.penetration)),
                toughness
        );
        // Scales by the ratio instead of replacing the amount, so changes made after armor are
        // kept. For example, ordinary 4, penetrated 6 and an event amount of 3 give 4.5.
        event.setAmount(Math.max(0.0F, event.getAmount() * penetratedDamage / ordinaryDamage));
    }

    private static ArmorSnapshot takeSnapshot(LivingEntity target, DamageSource source) {
        Deque<ArmorSnapshot> snapshots = ARMOR_SNAPSHOTS.get(target.m_20148_());
        if (snapshots == null || snapshots.isEmpty()) {
            return null;
        }

        ArmorSnapshot snapshot = snapshots.peekLast();
        if (snapshot.source != source) {
            return null;
        }
        snapshots.removeLast();
        if (snapshots.isEmpty()) {
            ARMOR_SNAPSHOTS.remove(target.m_20148_());
        }
        return snapshot;
    }

    private record ArmorSnapshot(DamageSource source, float rawDamage, double penetration) {
    }
}
