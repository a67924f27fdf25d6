// Stand-in for Minecraft 1.21.11's net.minecraft.client.model.geom.ModelLayerLocation (Mojang names): only what this project calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
}
