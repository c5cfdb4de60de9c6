// Stand-in for Curios' top.theillusivec4.curios.common.inventory.CurioSlot: a slot of the Curios screen
package top.theillusivec4.curios.common.inventory;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

public class CurioSlot {
    private final LivingEntity wearer;
    private final String identifier;
    private final int index;

    public CurioSlot(LivingEntity wearer, String identifier, int index) {
        this.wearer = wearer;
        this.identifier = identifier;
        this.index = index;
    }

    /** Only a registered curio that accepts this slot may be placed, as the screen checks before it moves a stack in. */
    public boolean mayPlace(ItemStack stack) {
        return CuriosApi.getCurio(stack).map(curio -> curio.canEquip(new SlotContext(identifier, wearer, index), stack)).orElse(false);
    }

    /**
     * Unlike Minecraft's void Slot.set, this refuses stacks mayPlace rejects.
     */
    public boolean set(ItemStack stack) {
        if (!stack.m_41619_() && !mayPlace(stack)) {
            return false;
        }
        CuriosApi.getCuriosInventory(wearer).ifPresent(inventory -> inventory.setEquippedCurio(identifier, index, stack));
        return true;
    }
}
