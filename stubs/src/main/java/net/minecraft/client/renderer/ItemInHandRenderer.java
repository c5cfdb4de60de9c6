// Stand-in for net.minecraft.client.renderer.ItemInHandRenderer: draws nothing
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    /**
     * Draws nothing here, unlike Minecraft's.
     */
    public void m_269530_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, // renderItem
            PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }
}
