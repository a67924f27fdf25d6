// Stand-in for Minecraft 1.21.11's net.minecraft.client.renderer.RenderPipelines (Mojang names): only what this project calls; keeps the registered pipelines.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;

public final class RenderPipelines {
    private static final List<RenderPipeline> PIPELINES = new ArrayList<>();

    private RenderPipelines() {
    }

    public static RenderPipeline register(RenderPipeline pipeline) {
        PIPELINES.add(pipeline);
        return pipeline;
    }
}
