// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.RenderPipelines: only what TalriVo calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class RenderPipelines {
    /**
     * Bare pipelines here; the game's pipelines carry their shaders and draw state.
     */
    public static final RenderPipeline GUI = new RenderPipeline();
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline();
}
