// Stand-in for net.minecraft.world.item.context.DirectionalPlaceContext: a placement facing a fixed direction.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft, which always places at pos, a non-air block there shifts placement to its
 * neighbour.
 */
public class DirectionalPlaceContext extends BlockPlaceContext {
    private final Direction direction;

    public DirectionalPlaceContext(Level level, BlockPos pos, Direction direction, ItemStack stack, Direction face) {
        super(level, null, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D), face, pos, false));
        this.direction = direction;
    }

    @Override
    public Direction m_8125_() {
        return direction.getAxis() == Direction.Axis.Y ? Direction.NORTH : direction;
    }
}
