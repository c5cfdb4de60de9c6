/*
 * On each living tick of the client's LocalPlayer, when it has the MIND_BOUNDARY effect and passes
 * three more player checks, adds to the player's current motion instead of replacing it. One input
 * flag raises vertical speed and the sneakPressed condition lowers it, each by VERTICAL_ACCEL per
 * tick and capped at MAX_VERTICAL_SPEED. wishVector adds a small horizontal push turned by the
 * player's yaw. The handler keeps no state of its own, so each tick starts from whatever motion
 * the player already has.
 */
package com.gallevia.themassestravels.content.thought.client;

import com.gallevia.themassestravels.registry.ModMobEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class MindBoundaryClientInputHandler {
    /**
     * Vertical change per tick; starting at rest, nine ticks reach 0.54 and the tenth is capped at
     * 0.55.
     */
    private static final double VERTICAL_ACCEL = 0.06D;
    private static final double MAX_VERTICAL_SPEED = 0.55D;
    private static final double HORIZONTAL_ACCEL = 0.055D;

    private MindBoundaryClientInputHandler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // If any check fails, the method returns before motion is read or written, so every other
        // entity keeps its normal movement.
        if (!(event.getEntity() instanceof LocalPlayer player)
                || !player.m_21023_(ModMobEffects.MIND_BOUNDARY.get())
                || player.m_150110_().f_35935_
                || player.m_5833_()
                || !player.m_20068_()) {
            return;
        }

        Vec3 motion = player.m_20184_();
        boolean sneakPressed = Minecraft.m_91087_().f_91066_.f_92090_.m_90857_()
                || player.f_108618_.f_108573_;
        double vertical = motion.f_82480_;
        // When both are held, the upward flag wins, because sneakPressed is only tested in the
        // else branch; with neither held, vertical keeps its current value.
        if (player.f_108618_.f_108572_) {
            vertical = Math.min(vertical + VERTICAL_ACCEL, MAX_VERTICAL_SPEED);
        } else if (sneakPressed) {
            vertical = Math.max(vertical - VERTICAL_ACCEL, -MAX_VERTICAL_SPEED);
        }

        // wishVector runs twice per tick, once for each axis, and each result is added to the
        // existing x and z motion.
        player.m_20334_(
                motion.f_82479_ + horizontalInput(player),
                vertical,
                motion.f_82481_ + horizontalForwardInput(player)
        );
    }

    private static double horizontalInput(LocalPlayer player) {
        return wishVector(player).f_82479_;
    }

    private static double horizontalForwardInput(LocalPlayer player) {
        return wishVector(player).f_82481_;
    }

    // Scales the strafe/forward input and rotates it into world space by the player's yaw.
    private static Vec3 wishVector(LocalPlayer player) {
        double x = player.f_20900_;
        double z = player.f_20902_;
        double lengthSquared = x * x + z * z;
        // Near-zero input counts as none, which also keeps a zero-length vector from being
        // normalized.
        if (lengthSquared < 1.0E-7D) {
            return Vec3.f_82478_;
        }
        // Diagonal input (x and z both 1, length squared 2) is normalized, so its push is
        // HORIZONTAL_ACCEL rather than about 0.078; shorter input is scaled as is.
        Vec3 local = lengthSquared > 1.0D
                ? new Vec3(x, 0.0D, z).m_82541_().m_82490_(HORIZONTAL_ACCEL)
                : new Vec3(x * HORIZONTAL_ACCEL, 0.0D, z * HORIZONTAL_ACCEL);
        // Degrees to radians for the sine and cosine rotation below.
        float yaw = player.m_146908_() * ((float) Math.PI / 180.0F);
        float sin = Mth.m_14031_(yaw);
        float cos = Mth.m_14089_(yaw);
        return new Vec3(
                local.f_82479_ * cos - local.f_82481_ * sin,
                0.0D,
                local.f_82481_ * cos + local.f_82479_ * sin
        );
    }
}
