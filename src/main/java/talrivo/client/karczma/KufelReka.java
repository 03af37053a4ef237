package talrivo.client.karczma;

/**
 * Kąty (radiany) jednej ręki trzymającej kufel: trzymanie, łyk i zamach.
 * Czyste obliczenia bez zależności od Minecrafta; KufelKlient podaje postęp
 * animacji i kąty z modelu gracza.
 */
public final class KufelReka {

    /**
     * Trzymanie kufla (stopnie).
     */
    public static final float TRZYMA_X = -65f, TRZYMA_Y = -14f;

    /**
     * Łyk (stopnie).
     */
    public static final float LYK_X = -122f, LYK_Y = -22f;

    /**
     * Zamach do rzutu (stopnie).
     */
    public static final float RZUT_X = -195f, RZUT_Z = -25f;

    /**
     * Przechył kufla przy rzucie (stopnie).
     */
    public static final float PRZECHYL_RZUT = -115f;

    /**
     * Punkt chwytu kufla.
     */
    public static final float CHWYT_X = -4f, CHWYT_Y = -2f, CHWYT_Z = 1.5f;
    /**
     * Stopnie na radiany.
     */
    private static final float STOPIEN = (float) Math.PI / 180f;
    /**
     * Jaka część vanillowego kąta ręki przechodzi na pozę kufla.
     */
    private static final float WAHANIE = 0.25f;
    /**
     * Granica pochylenia głowy branego pod uwagę przy łyku (radiany).
     */
    private static final float GLOWA_MAX = 1.2f;

    private KufelReka() {
    }

    /**
     * Kąty jednej ręki w radianach, ze znakami już dopasowanymi do strony.
     */
    public record Katy(float x, float y, float z) {
    }

    /**
     * {@code strona} = 1 dla prawej ręki, -1 dla lewej; {@code lyk} i {@code rzut}
     * to postęp animacji 0..1; {@code glowaX/Y} to kąty głowy; {@code wahanie}
     * to vanillowy kąt ręki.
     */
    public static Katy katy(int strona, float lyk, float rzut, float glowaX, float glowaY, float wahanie) {
        // The starting point is the hold pose, -65 degrees, plus a quarter of the vanilla arm
        // angle; the Y angle is mirrored by the side.
        float x = TRZYMA_X * STOPIEN + WAHANIE * wahanie, y = strona * TRZYMA_Y * STOPIEN, z = 0f;

        if (lyk > 0f) {
            // Do ust, za pochyleniem głowy.
            float cel = LYK_X * STOPIEN + Math.clamp(glowaX, -GLOWA_MAX, GLOWA_MAX);
            // This is a linear blend toward the target; at lyk = 1 the angle equals the target
            // exactly.
            x += (cel - x) * lyk;
            y += (strona * LYK_Y * STOPIEN + glowaY - y) * lyk;
        }
        // The swing is applied after the sip, so if both are non-zero it blends from the sip
        // result.
        if (rzut > 0f) {
            // Zamach: ręka w górę i do tyłu.
            x += (RZUT_X * STOPIEN - x) * rzut;
            // Y fades to 0 at full swing. Z is non-zero only during a throw.
            y -= y * rzut;
            z = strona * RZUT_Z * STOPIEN * rzut;
        }
        return new Katy(x, y, z);
    }
}
