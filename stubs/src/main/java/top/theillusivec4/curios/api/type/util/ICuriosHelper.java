// Stand-in for Curios' top.theillusivec4.curios.api.type.util.ICuriosHelper: finds worn curios
package top.theillusivec4.curios.api.type.util;

import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosHelper {
    Optional<SlotResult> findFirstCurio(LivingEntity entity, Item item);
}
