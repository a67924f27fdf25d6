// Stand-in for Minecraft 1.21.11's com.mojang.blaze3d.pipeline.RenderPipeline (Mojang names): only what this project calls; a plain holder, no rendering.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
}
