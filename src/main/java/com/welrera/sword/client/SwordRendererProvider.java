/*
 * Gives GeckoLib a render provider whose sword renderer is built on the first request and then
 * reused for every later request to that same provider.
 */
package com.welrera.sword.client;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public final class SwordRendererProvider {
    private SwordRendererProvider() {
    }

    public static void create(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private MichaelsSwordRenderer renderer;

            public BlockEntityWithoutLevelRenderer getGeoItemRenderer() {
                if (renderer == null) {
                    renderer = new MichaelsSwordRenderer();
                }
                return renderer;
            }
        });
    }
}
