// Stand-in for net.minecraft.client.renderer.block.BlockRenderDispatcher: draws nothing
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    /**
     * Draws nothing here, unlike Minecraft's.
     */
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, // renderSingleBlock
            int packedLight, int packedOverlay) {
    }
}
