// Stand-in for net.minecraft.world.level.LevelAccessor: read/write access to a level
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends EntityGetter, LevelReader {
    boolean m_7731_(BlockPos pos, BlockState state, int flags); // setBlock

    boolean m_7471_(BlockPos pos, boolean isMoving); // removeBlock

    boolean m_7967_(Entity entity); // addFreshEntity

    Difficulty m_46791_(); // getDifficulty

    RandomSource m_213780_(); // getRandom

    MinecraftServer m_7654_(); // getServer
}
