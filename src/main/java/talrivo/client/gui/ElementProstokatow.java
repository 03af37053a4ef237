/*
 * Batches flat-colored, untextured rectangles into one GUI render state. prostokaty is a flat int
 * array read in groups of POLA values: left, top, right, bottom and ARGB color. Each valid group
 * becomes one quad transformed by pose, and obrys returns the union box of the groups.
 */
package talrivo.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;

import org.joml.Matrix3x2fc;

public record ElementProstokatow(
        Matrix3x2fc pose,
        int[] prostokaty,
        ScreenRectangle scissorArea,
        ScreenRectangle bounds
) implements GuiElementRenderState {

    public static final int POLA = 5;

    @Override
    public RenderPipeline pipeline() {
        return RenderPipelines.GUI;
    }

    @Override
    public TextureSetup textureSetup() {
        return TextureSetup.noTexture();
    }

    @Override
    public void buildVertices(VertexConsumer w) {
        // A trailing group shorter than five values is ignored.
        for (int i = 0; i + POLA <= prostokaty.length; i += POLA) {
            int x0 = prostokaty[i];
            int y0 = prostokaty[i + 1];
            int x1 = prostokaty[i + 2];
            int y1 = prostokaty[i + 3];
            int kolor = prostokaty[i + 4];
            // Empty, inverted and fully transparent rectangles emit no vertices.
            if (x1 <= x0 || y1 <= y0 || kolor >>> 24 == 0) {
                continue;
            }
            // The vertices run top-left, bottom-left, bottom-right, top-right to form one quad.
            w.addVertexWith2DPose(pose, x0, y0).setColor(kolor);
            w.addVertexWith2DPose(pose, x0, y1).setColor(kolor);
            w.addVertexWith2DPose(pose, x1, y1).setColor(kolor);
            w.addVertexWith2DPose(pose, x1, y0).setColor(kolor);
        }
    }

    /**
     * Returns the union of the non-empty boxes. Unlike buildVertices it ignores color, so a
     * rectangle with zero alpha still widens the result. Returns null when no group has positive
     * width and height.
     */
    static int[] obrys(int[] prostokaty) {
        int lx = Integer.MAX_VALUE;
        int ly = Integer.MAX_VALUE;
        int px = Integer.MIN_VALUE;
        int py = Integer.MIN_VALUE;
        for (int i = 0; i + POLA <= prostokaty.length; i += POLA) {
            if (prostokaty[i + 2] > prostokaty[i] && prostokaty[i + 3] > prostokaty[i + 1]) {
                lx = Math.min(lx, prostokaty[i]);
                ly = Math.min(ly, prostokaty[i + 1]);
                px = Math.max(px, prostokaty[i + 2]);
                py = Math.max(py, prostokaty[i + 3]);
            }
        }
        return lx == Integer.MAX_VALUE ? null : new int[]{lx, ly, px, py};
    }
}
