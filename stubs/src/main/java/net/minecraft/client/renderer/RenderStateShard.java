// Stand-in for net.minecraft.client.renderer.RenderStateShard: named render state pieces
package net.minecraft.client.renderer;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected static final ShaderStateShard f_234323_ = new ShaderStateShard(); // RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER
    protected static final TransparencyStateShard f_110135_ = new TransparencyStateShard("lightning_transparency"); // LIGHTNING_TRANSPARENCY
    protected static final CullStateShard f_110110_ = new CullStateShard(false); // NO_CULL
    protected static final LightmapStateShard f_110153_ = new LightmapStateShard(true); // LIGHTMAP
    protected static final OverlayStateShard f_110154_ = new OverlayStateShard(true); // OVERLAY
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=", 515); // LEQUAL_DEPTH_TEST
    protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, false); // COLOR_WRITE
    protected final String f_110133_; // name
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.f_110133_ = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void m_110185_() { // setupRenderState
        setupState.run();
    }

    @Override
    public String toString() {
        return f_110133_;
    }

    public static class BooleanStateShard extends RenderStateShard {
        protected final boolean f_110226_; // enabled

        public BooleanStateShard(String name, Runnable setup, Runnable clear, boolean enabled) {
            super(name, setup, clear);
            this.f_110226_ = enabled;
        }
    }

    public static class ShaderStateShard extends RenderStateShard {
        /**
         * The supplier is ignored here, while Minecraft's shard sets that shader when drawing.
         */
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> { }, () -> { });
        }

        public ShaderStateShard() {
            super("shader", () -> { }, () -> { });
        }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(Runnable setup, Runnable clear) {
            super("texture", setup, clear);
        }

        public EmptyTextureStateShard() {
            this(() -> { }, () -> { });
        }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;

        /**
         * Blur and mipmap are ignored here, and nothing is bound, while Minecraft's shard binds
         * the texture and sets its filtering.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            this.texture = texture;
        }

        public ResourceLocation texture() {
            return texture;
        }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) {
            super(name, setup, clear);
        }

        TransparencyStateShard(String name) {
            this(name, () -> { }, () -> { });
        }
    }

    public static class CullStateShard extends BooleanStateShard {
        public CullStateShard(boolean useCull) {
            super("cull", () -> { }, () -> { }, useCull);
        }
    }

    public static class LightmapStateShard extends BooleanStateShard {
        public LightmapStateShard(boolean useLightmap) {
            super("lightmap", () -> { }, () -> { }, useLightmap);
        }
    }

    public static class OverlayStateShard extends BooleanStateShard {
        public OverlayStateShard(boolean useOverlay) {
            super("overlay", () -> { }, () -> { }, useOverlay);
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String name, int function) {
            // The function is ignored here, while Minecraft's shard applies it as the depth test.
            super("depth_test_" + name, () -> { }, () -> { });
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            // Both flags are ignored here, while Minecraft's shard sets the colour and depth write
            // masks.
            super("write_mask_state", () -> { }, () -> { });
        }
    }
}
