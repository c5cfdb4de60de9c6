// Stand-in for net.minecraft.sounds.SoundEvents: vanilla sounds the mod plays
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11687_ = register("entity.arrow.shoot"); // ARROW_SHOOT
    public static final SoundEvent f_11913_ = register("entity.generic.explode"); // GENERIC_EXPLODE
    public static final SoundEvent f_12275_ = register("entity.player.levelup"); // PLAYER_LEVELUP
    public static final SoundEvent f_12317_ = register("entity.player.attack.sweep"); // PLAYER_ATTACK_SWEEP
    public static final SoundEvent f_12513_ = register("item.totem.use"); // TOTEM_USE
    public static final SoundEvent f_11677_ = register("item.armor.equip_iron"); // ARMOR_EQUIP_IRON
    public static final SoundEvent f_11798_ = register("block.dispenser.launch"); // DISPENSER_LAUNCH
    public static final SoundEvent f_12313_ = register("entity.player.attack.crit"); // PLAYER_ATTACK_CRIT
    public static final SoundEvent f_12316_ = register("entity.player.attack.strong"); // PLAYER_ATTACK_STRONG
    public static final SoundEvent f_144052_ = register("block.amethyst_cluster.hit"); // AMETHYST_CLUSTER_HIT
    public static final SoundEvent f_215671_ = register("entity.allay.ambient_without_item"); // ALLAY_AMBIENT_WITHOUT_ITEM
    public static final SoundEvent f_276532_ = register("block.amethyst_block.resonate"); // AMETHYST_BLOCK_RESONATE
    public static final SoundEvent f_11847_ = register("item.crossbow.shoot"); // CROSSBOW_SHOOT
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup"); // EXPERIENCE_ORB_PICKUP
    public static final SoundEvent f_11679_ = register("item.armor.equip_netherite"); // ARMOR_EQUIP_NETHERITE

    private SoundEvents() {
    }

    /**
     * Unlike Minecraft, nothing is put in a sound registry; the event is only built from its
     * minecraft id.
     */
    private static SoundEvent register(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }
}
