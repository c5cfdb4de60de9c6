// Stand-in for net.minecraftforge.common.capabilities.CapabilityProvider: base with no capabilities attached
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private boolean valid = true;

    /**
     * Always empty here; Forge queries capabilities attached through its attach event.
     */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        valid = false;
    }

    public void reviveCaps() {
        valid = true;
    }

    protected boolean areCapsCompatible(CapabilityProvider<B> other) {
        return true;
    }

    public boolean capsValid() {
        return valid;
    }
}
