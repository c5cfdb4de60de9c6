// Stand-in for net.createmod.ponder.api.scene.SceneBuildingUtil: selection and vector helpers for scenes
package net.createmod.ponder.api.scene;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    private final Selections select = new Selections();
    private final Vectors vector = new Vectors();

    public Selections select() {
        return select;
    }

    public Vectors vector() {
        return vector;
    }

    public record Selection(Set<BlockPos> positions) {
    }

    public static final class Selections {
        public Selection position(BlockPos pos) {
            return new Selection(Set.of(pos));
        }
    }

    public static final class Vectors {
        public Vec3 of(double x, double y, double z) {
            return new Vec3(x, y, z);
        }

        public Vec3 centerOf(BlockPos pos) {
            return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        }

        public Vec3 topOf(BlockPos pos) {
            return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
        }
    }
}
