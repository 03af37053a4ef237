// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.OrderedSubmitNodeCollector: only what TalriVo calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

/** Takes what a renderer draws in the world at one order level (nothing is drawn here). */
public class OrderedSubmitNodeCollector {
    /** Poses the model for the state (what drawing would use); nothing is drawn. */
    public <S> void submitModel(net.minecraft.client.model.Model<? super S> model, S stan, PoseStack pose,
            net.minecraft.client.renderer.rendertype.RenderType typ, int light, int overlay, int outlineColor) {
        model.setupAnim(stan);
    }

    /** Lets the renderer emit its own vertices at the current pose (they go nowhere here). */
    public void submitCustomGeometry(PoseStack pose, net.minecraft.client.renderer.rendertype.RenderType typ,
            SubmitNodeCollector.CustomGeometryRenderer renderer) {
        renderer.render(pose.last(), new com.mojang.blaze3d.vertex.VertexConsumer());
    }

    /** The same, with the model's own render type for the texture. */
    public <S> void submitModel(net.minecraft.client.model.Model<? super S> model, S stan, PoseStack pose,
            net.minecraft.resources.Identifier tekstura, int light, int overlay, int outlineColor) {
        submitModel(model, stan, pose, model.renderType(tekstura), light, overlay, outlineColor);
    }

    public void submitTextBackground(PoseStack pose, float x0, float y0, float x1, float y1, int color,
            Font.DisplayMode mode, int light) {
    }

    public void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean shadow,
            Font.DisplayMode mode, int light, int color, int backgroundColor, int outlineColor) {
    }
}
