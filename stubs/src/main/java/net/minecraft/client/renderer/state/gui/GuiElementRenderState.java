// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.state.gui.GuiElementRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.state.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;

/** One queued GUI element: its pipeline, textures, clip, bounds, and the vertices it builds. */
public interface GuiElementRenderState {
    RenderPipeline pipeline();

    TextureSetup textureSetup();

    ScreenRectangle scissorArea();

    ScreenRectangle bounds();

    void buildVertices(VertexConsumer consumer);
}
