/*
 * When a chunk loads on the server, this finds furnaces holding a stack of one specific item whose
 * tag carries a marker. It then fills each marked stack to a count of 5 to 8 and removes the
 * marker. The scan runs inside the load event, but the change is deferred to a task scheduled for
 * the next server tick. That task looks each block entity up again by position. Because the marker
 * is removed, a later load of the same chunk skips the furnace, so the fill happens only once.
 */
package com.gallevia.themassestravels.common.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class PlaceInMemoryLootHandler {
    /**
     * Boolean tag key. A stack counts as marked only if it has a tag and this key reads true.
     */
    public static final String FURNACE_MARKER = "sarkazs_furnace_side_fables_place_in_memory_furnace";

    private PlaceInMemoryLootHandler() {
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Only full LevelChunk instances on a ServerLevel are scanned.
        if (!(event.getLevel() instanceof ServerLevel serverLevel) || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }

        List<BlockPos> markedFurnaces = new ArrayList<>();
        for (BlockEntity blockEntity : chunk.m_62954_().values()) {
            if (!(blockEntity instanceof AbstractFurnaceBlockEntity furnace)) {
                continue;
            }

            for (int slot = 0; slot < furnace.m_6643_(); slot++) {
                ItemStack stack = furnace.m_8020_(slot);
                if (!stack.m_150930_(Items.f_42413_) || !stack.m_41782_() || !stack.m_41783_().m_128471_(FURNACE_MARKER)) {
                    continue;
                }

                markedFurnaces.add(furnace.m_58899_());
                // One marked slot is enough to record a furnace, and the break keeps the same
                // position from being added twice.
                break;
            }
        }

        // With nothing found, no task is scheduled.
        if (markedFurnaces.isEmpty()) {
            return;
        }

        // Fill the marked stacks on the next server tick, once the chunk is fully loaded
        serverLevel.m_7654_().m_6937_(new net.minecraft.server.TickTask(
            serverLevel.m_7654_().m_129921_() + 1,
            () -> {
                for (BlockPos pos : markedFurnaces) {
                    // Each position is fetched again because the block entity may have been
                    // replaced or removed before the task runs. Anything that is no longer a
                    // furnace is skipped.
                    BlockEntity blockEntity = serverLevel.m_7702_(pos);
                    if (!(blockEntity instanceof AbstractFurnaceBlockEntity furnace)) {
                        continue;
                    }

                    // Unlike the scan, this loop fills every marked slot in the furnace, not only
                    // the first one.
                    for (int slot = 0; slot < furnace.m_6643_(); slot++) {
                        ItemStack stack = furnace.m_8020_(slot);
                        if (!stack.m_150930_(Items.f_42413_) || !stack.m_41782_() || !stack.m_41783_().m_128471_(FURNACE_MARKER)) {
                            continue;
                        }

                        // The new count is 5 plus a random value below 4, so it ranges from 5 to
                        // 8.
                        stack.m_41764_(5 + serverLevel.f_46441_.m_188503_(4));
                        // Removing the marker makes the fill one-time, and writing the stack back
                        // below stores the change in the slot.
                        stack.m_41784_().m_128473_(FURNACE_MARKER);
                        furnace.m_6836_(slot, stack);
                    }
                }
            }
        ));
    }
}
