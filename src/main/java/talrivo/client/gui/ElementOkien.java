/*
 * Batches many rounded, nine-sliced windows into one textured GUI render state. okienka is a flat
 * int array read in groups of POLA values: left, top, right, bottom, radius, background color and
 * outline color. The radius also indexes the tla and kontury sprite arrays. Slicing and quad
 * emission reuse ElementOkna's static helpers, and obrys gives the union box of the entries.
 */
package talrivo.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Matrix3x2fc;

public record ElementOkien(
        TextureSetup textureSetup,
        Matrix3x2fc pose,
        int[] okienka,
        TextureAtlasSprite[] tla,
        TextureAtlasSprite[] kontury,
        ScreenRectangle scissorArea,
        ScreenRectangle bounds
) implements GuiElementRenderState {

    public static final int POLA = 7;

    @Override
    public RenderPipeline pipeline() {
        return RenderPipelines.GUI_TEXTURED;
    }

    @Override
    public void buildVertices(VertexConsumer wierzcholki) {
        // A trailing group shorter than POLA values is ignored, so an array of length 15 yields
        // two windows.
        for (int i = 0; i + POLA <= okienka.length; i += POLA) {
            int x0 = okienka[i];
            int y0 = okienka[i + 1];
            int x1 = okienka[i + 2];
            int y1 = okienka[i + 3];
            int r = okienka[i + 4];
            // Empty or inverted boxes are skipped, and so is any radius outside 0..tla.length-1 or
            // with no background sprite.
            if (x1 <= x0 || y1 <= y0 || r < 0 || r >= tla.length || tla[r] == null) {
                continue;
            }
            int[] ex = ElementOkna.krawedzie(x0, x1, r);
            int[] ey = ElementOkna.krawedzie(y0, y1, r);
            float[] t = ElementOkna.plastryTekstury(r);
            // The background layer goes first and the outline is drawn over it. Either layer is
            // dropped when its color has zero alpha.
            ElementOkna.warstwa(wierzcholki, pose, tla[r], okienka[i + 5], ex, ey, t);
            ElementOkna.warstwa(wierzcholki, pose, kontury[r], okienka[i + 6], ex, ey, t);
        }
    }

    /**
     * Returns the union of all non-empty boxes as {left, top, right, bottom}. For boxes
     * (0,0,10,10) and (5,-3,20,8) the result is {0,-3,20,10}. Radius and colors are not consulted.
     */
    static int[] obrys(int[] okienka) {
        int lx = Integer.MAX_VALUE;
        int ly = Integer.MAX_VALUE;
        int px = Integer.MIN_VALUE;
        int py = Integer.MIN_VALUE;
        for (int i = 0; i + POLA <= okienka.length; i += POLA) {
            if (okienka[i + 2] > okienka[i] && okienka[i + 3] > okienka[i + 1]) {
                lx = Math.min(lx, okienka[i]);
                ly = Math.min(ly, okienka[i + 1]);
                px = Math.max(px, okienka[i + 2]);
                py = Math.max(py, okienka[i + 3]);
            }
        }
        // Returns null when no entry has positive width and height, which includes an empty array.
        return lx == Integer.MAX_VALUE ? null : new int[]{lx, ly, px, py};
    }
}
