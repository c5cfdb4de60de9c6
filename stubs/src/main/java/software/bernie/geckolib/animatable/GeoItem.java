// Stand-in for software.bernie.geckolib.animatable.GeoItem: animated item, instance ids kept in the stack's NBT
package software.bernie.geckolib.animatable;

import java.util.concurrent.atomic.AtomicLong;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public interface GeoItem extends SingletonGeoAnimatable {
    String ID_NBT_KEY = "GeckoLibID";
    AtomicLong NEXT_ID = new AtomicLong();

    static long getId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null || !tag.m_128441_(ID_NBT_KEY) ? Long.MAX_VALUE : tag.m_128454_(ID_NBT_KEY);
    }

    /**
     * Ids come from an in-memory counter in this stub, unlike GeckoLib, which takes them from an
     * id cache saved with the level.
     */
    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128441_(ID_NBT_KEY)) {
            tag.m_128356_(ID_NBT_KEY, NEXT_ID.getAndIncrement());
        }
        return tag.m_128454_(ID_NBT_KEY);
    }
}
