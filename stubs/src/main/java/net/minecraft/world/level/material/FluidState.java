// Stand-in for net.minecraft.world.level.material.FluidState: the fluid in a block (empty, water, lava)
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState("empty");
    public static final FluidState WATER = new FluidState("water");
    public static final FluidState LAVA = new FluidState("lava");
    private final String name;

    public FluidState(String name) {
        this.name = name;
    }

    public boolean m_76178_() { // isEmpty
        return this == EMPTY;
    }

    @Override
    public String toString() {
        return "FluidState{" + name + "}";
    }
}
