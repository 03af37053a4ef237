/*
 * Draws one rounded window as a nine-slice. The box is cut into a 3x3 grid of corners, edges and
 * middle, and each cell is mapped to the matching cell of a sprite. Two layers are emitted, the
 * background sprite and then the outline sprite, each tinted by its own ARGB color. The static
 * helpers are shared with ElementOkien, which repeats the same steps for each batched window.
 */
package talrivo.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Matrix3x2fc;

public record ElementOkna(
        RenderPipeline pipeline,
        TextureSetup textureSetup,
        Matrix3x2fc pose,
        int x0,
        int y0,
        int x1,
        int y1,
        int promien,
        TextureAtlasSprite tlo,
        int kolorTla,
        TextureAtlasSprite kontur,
        int kolorKonturu,
        ScreenRectangle scissorArea,
        ScreenRectangle bounds
) implements GuiElementRenderState {

    @Override
    public void buildVertices(VertexConsumer wierzcholki) {
        int[] ex = krawedzie(x0, x1, promien);
        int[] ey = krawedzie(y0, y1, promien);
        float[] t = plastryTekstury(promien);
        warstwa(wierzcholki, pose, tlo, kolorTla, ex, ey, t);
        warstwa(wierzcholki, pose, kontur, kolorKonturu, ex, ey, t);
    }

    /**
     * Splits a span into three bands: an r-wide corner, the middle, and another r-wide corner.
     * With od=10, do_=50 and r=4 the result is {10,14,46,50}. When r=0 the corner bands are empty
     * and warstwa skips them, and when the span is narrower than 2r the inverted middle band is
     * skipped as well.
     */
    static int[] krawedzie(int od, int do_, int r) {
        return new int[]{od, od + r, do_ - r, do_};
    }

    /**
     * Returns texture cut points in 0..1, treating the sprite as 2r+2 texels on a side. That gives
     * r corner texels at each end and a two-texel centre stretched over the middle band. For r=4
     * the side is 10 and the result is {0, 0.4, 0.6, 1}.
     */
    static float[] plastryTekstury(int r) {
        float bok = 2 * r + 2;
        return new float[]{0, r / bok, (bok - r) / bok, 1};
    }

    /**
     * Emits up to nine quads, row by row. Quad (i,j) spans ex[i]..ex[i+1] by ey[j]..ey[j+1] and
     * samples t[i]..t[i+1] by t[j]..t[j+1], mapped into the sprite's atlas area by getU and getV.
     */
    static void warstwa(VertexConsumer w, Matrix3x2fc pose, TextureAtlasSprite sprite, int kolor, int[] ex, int[] ey, float[] t) {
        // A color with zero alpha skips the whole layer, so no sprite lookups or vertices are
        // produced.
        if (kolor >>> 24 == 0) {
            return;
        }
        for (int j = 0; j < 3; j++) {
            int ay = ey[j];
            int by = ey[j + 1];
            if (by <= ay) {
                continue;
            }
            float v0 = sprite.getV(t[j]);
            float v1 = sprite.getV(t[j + 1]);
            for (int i = 0; i < 3; i++) {
                int ax = ex[i];
                int bx = ex[i + 1];
                if (bx <= ax) {
                    continue;
                }
                float u0 = sprite.getU(t[i]);
                float u1 = sprite.getU(t[i + 1]);
                // The corners go top-left, bottom-left, bottom-right, top-right, the same order
                // the plain rectangles use.
                w.addVertexWith2DPose(pose, ax, ay).setUv(u0, v0).setColor(kolor);
                w.addVertexWith2DPose(pose, ax, by).setUv(u0, v1).setColor(kolor);
                w.addVertexWith2DPose(pose, bx, by).setUv(u1, v1).setColor(kolor);
                w.addVertexWith2DPose(pose, bx, ay).setUv(u1, v0).setColor(kolor);
            }
        }
    }
}
