// Stand-in for net.minecraft.world.level.levelgen.Heightmap: kinds of "highest block" queries
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        public boolean isOpaque(BlockState state) {
            return switch (this) {
                case WORLD_SURFACE -> !state.m_60795_();
                case OCEAN_FLOOR -> state.m_280555_();
                // NO_LEAVES counts leaves here too; the game skips leaf blocks.
                case MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES -> state.m_280555_() || !state.getFluidState().m_76178_();
            };
        }
    }
}
