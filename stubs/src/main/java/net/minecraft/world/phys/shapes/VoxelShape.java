// Stand-in for net.minecraft.world.phys.shapes.VoxelShape: a block shape made of boxes
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public List<AABB> toAabbs(BlockPos pos) {
        return boxes.stream().map(b -> b.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())).toList();
    }
}
