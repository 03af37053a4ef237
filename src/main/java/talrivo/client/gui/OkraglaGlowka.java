package talrivo.client.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

/** Głowa gracza o zaokrąglonym obrysie, składana z poziomych pasów tekstury
 *  twarzy i czapki. */
public final class OkraglaGlowka {

    /**
     * UV offsets in the 64x64 skin texture. CZAPKA_U is the hat layer beside the face.
     */
    private static final float TWARZ_U = 8F;
    private static final float CZAPKA_U = 40F;
    private static final float V = 8F;
    private static final int TEKSTURA = 64;

    /** Pasy twarzy 8x8 przycięte w rogach tak, by obrys zbliżał się do koła. */
    private static final int[][] PASY = {
            // y,  h, x, w
            {0, 1, 2, 4},
            {1, 1, 1, 6},
            {2, 4, 0, 8},
            {6, 1, 1, 6},
            {7, 1, 2, 4},
    };

    private OkraglaGlowka() {
    }

    /** Rysuje głowę o boku {@code rozmiar}, skalowaną całkowitą wielokrotnością 8 px. */
    public static void rysuj(GuiGraphicsExtractor grafika, PlayerSkin skora, int x, int y, int rozmiar) {
        Identifier tekstura = skora.body().texturePath();
        // The scale is a whole number, at least 1. For example, rozmiar 20 gives 2, so the head is
        // 16 px, not 20.
        int skala = Math.max(1, rozmiar / 8);
        // The face goes first and the hat second, so the hat layer covers the face.
        for (float u : new float[]{TWARZ_U, CZAPKA_U}) {
            for (int[] pas : PASY) {
                // The destination is scaled, but the source size stays pas[3] x pas[1] texels of
                // the 8x8 face.
                grafika.blit(RenderPipelines.GUI_TEXTURED, tekstura,
                        x + pas[2] * skala, y + pas[0] * skala,
                        u + pas[2], V + pas[0],
                        pas[3] * skala, pas[1] * skala,
                        pas[3], pas[1], TEKSTURA, TEKSTURA, -1);
            }
        }
    }
}
