package talrivo.client.gui;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Bufor wypełnionych prostokątów rysowanych zbiorczo jednym wywołaniem {@code Pigulki.prostokaty}.
 */
public final class Prostokaty {

    /** Liczba pól na prostokąt: x0, y0, x1, y1, kolor. */
    private static final int POLA = 5;

    /**
     * Room for 32 rectangles. n counts ints, five per rectangle, not rectangles.
     */
    private int[] dane = new int[POLA * 32];
    private int n;

    /** Prostokąt w pikselach ekranu, {@code x1}/{@code y1} na zewnątrz (jak {@code fill}). */
    public Prostokaty dodaj(int x0, int y0, int x1, int y1, int kolor) {
        // Empty or fully transparent rectangles are dropped, so ile() can be less than the number
        // of calls.
        if (x1 <= x0 || y1 <= y0 || kolor >>> 24 == 0) {
            return this;
        }
        // The length stays a multiple of POLA, so doubling always fits one more rectangle.
        if (n + POLA > dane.length) {
            dane = Arrays.copyOf(dane, dane.length * 2);
        }
        dane[n++] = x0;
        dane[n++] = y0;
        dane[n++] = x1;
        dane[n++] = y1;
        dane[n++] = kolor;
        return this;
    }

    /** Kontur grubości jednego piksela. */
    public Prostokaty obrys(int x0, int y0, int x1, int y1, int kolor) {
        dodaj(x0, y0, x1, y0 + 1, kolor);
        dodaj(x0, y1 - 1, x1, y1, kolor);
        // The sides span only between the top and bottom rows, so translucent corners are not
        // painted twice.
        dodaj(x0, y0 + 1, x0 + 1, y1 - 1, kolor);
        dodaj(x1 - 1, y0 + 1, x1, y1 - 1, kolor);
        return this;
    }

    /** Wypełnienie i kontur grubości jednego piksela. */
    public Prostokaty pudelko(int x0, int y0, int x1, int y1, int tlo, int kontur) {
        // Inset by 1 so the fill does not lie under the outline.
        dodaj(x0 + 1, y0 + 1, x1 - 1, y1 - 1, tlo);
        return obrys(x0, y0, x1, y1, kontur);
    }

    public boolean pusty() {
        return n == 0;
    }

    public int ile() {
        return n / POLA;
    }

    /** Kopia zawartości bufora. */
    int[] piatki() {
        return Arrays.copyOf(dane, n);
    }

    /** Rysuje wszystkie prostokąty naraz i czyści bufor. */
    public void rysuj(GuiGraphicsExtractor g) {
        if (n == 0) {
            return;
        }
        // Only the used part is passed. The array keeps its capacity for reuse after the reset.
        Pigulki.prostokaty(g, Arrays.copyOf(dane, n));
        n = 0;
    }
}
