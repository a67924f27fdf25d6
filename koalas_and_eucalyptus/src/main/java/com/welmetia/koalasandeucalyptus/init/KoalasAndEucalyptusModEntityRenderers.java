/*
 * Registers the koala renderer on the client through two routes. One is a mod bus listener for the
 * renderer registration event. The other is a direct registry call in clientLoad, which expects
 * KOALA to be set already.
 */
package com.welmetia.koalasandeucalyptus.init;

import com.welmetia.koalasandeucalyptus.client.renderer.KOALARenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@Environment(EnvType.CLIENT)
public class KoalasAndEucalyptusModEntityRenderers {
    public static void init(IEventBus modBus) {
        modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            if (KoalasAndEucalyptusModEntities.KOALA != null) {
                event.registerEntityRenderer(KoalasAndEucalyptusModEntities.KOALA, KOALARenderer::new);
            }
        });
    }

    public static void clientLoad() {
        EntityRendererRegistry.register(KoalasAndEucalyptusModEntities.KOALA, KOALARenderer::new);
    }
}
