// Stand-in for net.minecraft.client.renderer.RenderType: a named draw pass, with its texture if any
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final ResourceLocation texture;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        this(name, format, mode, bufferSize, null, setupState, clearState);
    }

    private RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            ResourceLocation texture, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.texture = texture;
    }

    /**
     * Every type made here shares format f_85812_, QUADS mode, a 256 buffer and no state. In
     * Minecraft, guiOverlay and debugQuads use a position-colour format, and each type carries its
     * own shader, transparency and other shards.
     */
    private static RenderType entity(String name, ResourceLocation texture) {
        return CACHE.computeIfAbsent(name + "|" + texture, k -> new CompositeRenderType(name,
                DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, texture, null));
    }

    public String name() {
        return f_110133_;
    }

    public ResourceLocation texture() {
        return texture;
    }

    public static RenderType m_110458_(ResourceLocation texture) { // entityCutoutNoCull
        return entity("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) { // entityTranslucent
        return entity("entity_translucent", texture);
    }

    public static RenderType m_234338_(ResourceLocation texture) { // entityTranslucentEmissive
        return entity("entity_translucent_emissive", texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) { // eyes
        return entity("eyes", texture);
    }

    public static RenderType m_286086_() { // guiOverlay
        return entity("gui_overlay", null);
    }

    public static RenderType m_269166_() { // debugQuads
        return entity("debug_quads", null);
    }

    /**
     * affectsCrumbling and sortOnUpload are dropped here, while Minecraft's create keeps both.
     */
    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, // create
            int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, state.texture, state);
    }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                ResourceLocation texture, CompositeState state) {
            // Setup and clear do nothing here, while Minecraft's composite type applies and then
            // clears the shards of its state.
            super(name, format, mode, bufferSize, texture, () -> { }, () -> { });
            this.state = state;
        }

        public CompositeState state() {
            return state;
        }
    }

    public static final class CompositeState {
        private final ResourceLocation texture;
        private final boolean outline;

        private CompositeState(ResourceLocation texture, boolean outline) {
            this.texture = texture;
            this.outline = outline;
        }

        public static CompositeStateBuilder m_110628_() { // builder
            return new CompositeStateBuilder();
        }

        public static final class CompositeStateBuilder {
            private EmptyTextureStateShard texture;

            public CompositeStateBuilder m_173290_(EmptyTextureStateShard texture) { // setTextureState
                this.texture = texture;
                return this;
            }

            /**
             * This setter and the ones below ignore their shard, unlike Minecraft's builder, so
             * only the texture reaches the built state.
             */
            public CompositeStateBuilder m_173292_(ShaderStateShard shader) { // setShaderState
                return this;
            }

            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) { // setTransparencyState
                return this;
            }

            public CompositeStateBuilder m_110663_(DepthTestStateShard depthTest) { // setDepthTestState
                return this;
            }

            public CompositeStateBuilder m_110661_(CullStateShard cull) { // setCullState
                return this;
            }

            public CompositeStateBuilder m_110671_(LightmapStateShard lightmap) { // setLightmapState
                return this;
            }

            public CompositeStateBuilder m_110677_(OverlayStateShard overlay) { // setOverlayState
                return this;
            }

            public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) { // setWriteMaskState
                return this;
            }

            public CompositeState m_110691_(boolean outline) { // createCompositeState
                ResourceLocation tex = texture instanceof TextureStateShard t ? t.texture() : null;
                return new CompositeState(tex, outline);
            }
        }
    }
}
