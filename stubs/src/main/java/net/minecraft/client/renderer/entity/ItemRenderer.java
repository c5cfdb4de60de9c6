// Stand-in for net.minecraft.client.renderer.entity.ItemRenderer: draws nothing
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    /**
     * Draws nothing here, whereas Minecraft renders the stack's baked item model.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay, // renderStatic
            PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
    }
}
