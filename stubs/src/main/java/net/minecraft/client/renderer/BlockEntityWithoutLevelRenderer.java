// Stand-in for net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer: item renderer base, draws nothing
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BlockEntityWithoutLevelRenderer {
    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
    }

    /**
     * Draws nothing here, while Minecraft's draws special items such as shields and chests.
     */
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, // renderByItem
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
    }
}
