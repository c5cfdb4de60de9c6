/*
 * Cancels mob spawns of the NATURAL and CHUNK_GENERATION types when an AmiyaBossEntity lies within
 * the 64-block suppression radius of the spawn point. It runs as a Forge FinalizeSpawn listener
 * that is registered automatically on the mod's event bus.
 */
package com.gallevia.themassestravels.content.amiya.common.event;

import com.gallevia.themassestravels.content.amiya.common.entity.AmiyaBossEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class AmiyaSpawnSuppressionEventHandler {
    private static final double SUPPRESSION_RADIUS = 64.0D;
    /**
     * Kept squared (64 * 64 = 4096) so it can be compared directly against the m_20275_ value in
     * the predicate.
     */
    private static final double SUPPRESSION_RADIUS_SQR = SUPPRESSION_RADIUS * SUPPRESSION_RADIUS;

    private AmiyaSpawnSuppressionEventHandler() {
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Spawns of any other type, such as spawners, eggs or commands, pass through untouched.
        if (!isNaturalSpawn(event.getSpawnType())) {
            return;
        }

        // The entity query needs a ServerLevel, so any other level kind skips suppression.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // The spawning entity's box is run through m_82400_ with the radius to bound the search.
        // The predicate then keeps only bosses that pass m_6084_ and whose m_20275_ value at the
        // event's coordinates is at most 4096. A single match is enough to cancel the spawn.
        boolean amiyaNearby = !level.m_6443_(
                AmiyaBossEntity.class,
                event.getEntity().m_20191_().m_82400_(SUPPRESSION_RADIUS),
                amiya -> amiya.m_6084_() && amiya.m_20275_(event.getX(), event.getY(), event.getZ()) <= SUPPRESSION_RADIUS_SQR
        ).isEmpty();

        if (amiyaNearby) {
            event.setSpawnCancelled(true);
        }
    }

    private static boolean isNaturalSpawn(MobSpawnType spawnType) {
        return spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION;
    }
}
