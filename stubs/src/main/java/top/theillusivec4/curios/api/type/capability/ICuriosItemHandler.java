// Stand-in for Curios' top.theillusivec4.curios.api.type.capability.ICuriosItemHandler: a wearer's curio slots
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    List<SlotResult> findCurios(Item item);

    void setEquippedCurio(String identifier, int index, ItemStack stack);
}
