// Stand-in for net.minecraft.world.level.block.entity.BlockEntityType: makes block entities for given blocks
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.types.Type;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * Built with no valid blocks, whereas Minecraft's furnace type lists the furnace block.
     */
    public static final BlockEntityType<FurnaceBlockEntity> f_58917_ = new BlockEntityType<>(FurnaceBlockEntity::new, Set.of()); // FURNACE

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) { // of
            return new Builder<>(factory, Set.of(blocks));
        }

        /**
         * The data-fixer type is ignored.
         */
        public BlockEntityType<T> m_58966_(Type<?> type) { // build
            return new BlockEntityType<>(factory, validBlocks);
        }
    }
}
