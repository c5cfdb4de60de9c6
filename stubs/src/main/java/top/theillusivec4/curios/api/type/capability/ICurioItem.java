// Stand-in for Curios' top.theillusivec4.curios.api.type.capability.ICurioItem: what an item does in a curio slot
package top.theillusivec4.curios.api.type.capability;

import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    /**
     * Both methods are abstract here, whereas Curios gives them default bodies.
     */
    boolean canEquip(SlotContext slotContext, ItemStack stack);

    Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack);
}
