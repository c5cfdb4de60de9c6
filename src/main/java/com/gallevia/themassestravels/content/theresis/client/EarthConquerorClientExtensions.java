/*
 * Registers client item extensions whose custom renderer is an EarthConquerorItemRenderer. The
 * renderer is built on the first request and reused afterwards; the caller supplies the consumer
 * that receives the extensions object.
 */
package com.gallevia.themassestravels.content.theresis.client;

import com.gallevia.themassestravels.content.theresis.client.render.EarthConquerorItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class EarthConquerorClientExtensions {
    private EarthConquerorClientExtensions() {
    }

    public static void register(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private EarthConquerorItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created lazily on the first getCustomRenderer call. That one
                // instance is then kept for this extensions object, instead of a new one being
                // built per call.
                if (renderer == null) {
                    renderer = new EarthConquerorItemRenderer();
                }
                return renderer;
            }
        });
    }
}
