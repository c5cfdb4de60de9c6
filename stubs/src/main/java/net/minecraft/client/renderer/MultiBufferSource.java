// Stand-in for net.minecraft.client.renderer.MultiBufferSource: hands out a vertex sink per render type
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType); // getBuffer

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) { // getBuffer
            return builders.computeIfAbsent(renderType, t -> new BufferBuilder());
        }

        public Map<RenderType, BufferBuilder> buffers() {
            return builders;
        }

        /**
         * Only drops the gathered buffers, while Minecraft's endBatch draws them.
         */
        public void m_109911_() { // endBatch
            builders.clear();
        }
    }
}
