package talrivo.client.xaero;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;

/** Kolko markera: obwodka w przyciemnionym kolorze znaku, ciemne tlo i ikona z atlasu przedmiotow. */
public final class KolkoZnaku {

    public static final int PROMIEN = 5;
    private static final int IKONA = 8;
    private static final int TLO = 0xFF1B1C26;

    private KolkoZnaku() {}

    /** Rysuje marker wysrodkowany w punkcie (0,0). */
    public static void rysuj(ZnakMapy znak, Wypelnienie wypelnienie, Obrazek obrazek) {
        // The ring comes from draw order: the full circle in the darkened color goes first, then a
        // circle one pixel smaller in the background color covers its inside. Only a 1-pixel ring
        // stays visible. Swapping the two calls hides the ring.
        kolo(wypelnienie, PROMIEN, przyciemnij(znak.kolor()));
        kolo(wypelnienie, PROMIEN - 1, TLO);

        TextureAtlasSprite ikona = Minecraft.getInstance().getAtlasManager()
                .getAtlasOrThrow(AtlasIds.ITEMS).getSprite(znak.sprite());
        // The 8-pixel icon sits centered in the inner circle, spanning -4..4 on both axes.
        obrazek.blit(ikona, -IKONA / 2, -IKONA / 2, IKONA, IKONA);
    }

    /** Wypelnia kolo o promieniu r wierszami, po jednym wierszu z gory i z dolu na krok. */
    private static void kolo(Wypelnienie wypelnienie, int r, int kolor) {
        for (int i = 0; i < r; i++) {
            // Distance from the center to the middle of row i; the half-pixel offset centers it on
            // the pixel row.
            double d = (r - 0.5) - i;
            // Inset from each side, rounded to nearest. For r=5, i=0: d=4.5, sqrt(25-20.25)=2.18,
            // rounds to 2, so w=3 and the row spans -2..2; at i=4, w=0 and the row is full width.
            int w = r - (int) Math.floor(Math.sqrt(r * (double) r - d * d) + 0.5);
            wypelnienie.fill(-r + w, -r + i, r - w, -r + i + 1, kolor);
            wypelnienie.fill(-r + w, r - i - 1, r - w, r - i, kolor);
        }
    }

    private static int przyciemnij(int argb) {
        // Each channel is scaled to 80% and alpha is forced opaque; 0xFF becomes 204 (0xCC).
        int r = Math.round(((argb >> 16) & 0xFF) * 0.8F);
        int g = Math.round(((argb >> 8) & 0xFF) * 0.8F);
        int b = Math.round((argb & 0xFF) * 0.8F);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Wypelnienie prostokata kolorem ARGB. */
    public interface Wypelnienie {
        void fill(int x0, int y0, int x1, int y1, int kolorArgb);
    }

    /** Rysowanie sprite'a w prostokacie. */
    public interface Obrazek {
        void blit(TextureAtlasSprite sprite, int x, int y, int szerokosc, int wysokosc);
    }
}
