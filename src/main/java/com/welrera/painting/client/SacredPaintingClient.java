/*
 * Registers the renderer for the mod's sacred painting entity type, on the client side only. It
 * binds that type to SacredPaintingRenderer when NeoForge fires the renderer registration event.
 */
package com.welrera.painting.client;

import com.welrera.painting.SacredPaintingContent;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "sacred_relics", value = Dist.CLIENT)
public final class SacredPaintingClient {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SacredPaintingContent.PAINTING.get(), SacredPaintingRenderer::new);
    }

    private SacredPaintingClient() {
    }
}
