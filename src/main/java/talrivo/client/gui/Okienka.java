package talrivo.client.gui;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Zbiera okna i pola o zaokrąglonych rogach i rysuje je jedną partią. */
public final class Okienka {

    /** Promień zaokrąglenia pola. */
    public static final int POLE = 5;

    /** Liczba wartości zapisywanych na jedno okno. */
    private static final int POLA = 7;

    private int[] dane = new int[POLA * 48];
    private int n;

    /** Dodaje okno; promień jest przycinany do rozmiaru okna i zakresu 2..14. */
    public Okienka dodaj(int x0, int y0, int x1, int y1, int promien, int tlo, int kontur) {
        // Coordinates are corners, not a size. Empty or inverted rectangles are skipped without
        // being stored.
        int szer = x1 - x0;
        int wys = y1 - y0;
        if (szer <= 0 || wys <= 0) {
            return this;
        }
        // The radius is capped at half the shorter side, then clamped. For example, a 10x6 window
        // asking for 5 gets min(5, 3) = 3. A 2 px tall window still gets 2.
        int r = Math.clamp(Math.min(promien, Math.min(szer, wys) / 2), 2, 14);
        // Grows by doubling before the seven values are written. The initial room holds 48
        // windows.
        if (n + POLA > dane.length) {
            dane = Arrays.copyOf(dane, dane.length * 2);
        }
        dane[n++] = x0;
        dane[n++] = y0;
        dane[n++] = x1;
        dane[n++] = y1;
        dane[n++] = r;
        dane[n++] = tlo;
        dane[n++] = kontur;
        return this;
    }

    /** Pole wokół slotu 16x16 z marginesem jednego piksela. */
    public Okienka pole(int px, int py, int tlo, int kontur) {
        // Gives an 18x18 box around the 16x16 slot.
        return dodaj(px - 1, py - 1, px + 17, py + 17, POLE, tlo, kontur);
    }

    public boolean pusty() {
        return n == 0;
    }

    public int ile() {
        return n / POLA;
    }

    /**
     * Returns a copy, so callers cannot change the stored data.
     */
    int[] siodemki() {
        return Arrays.copyOf(dane, n);
    }

    /** Rysuje zebrane okna i czyści listę. */
    public void rysuj(GuiGraphicsExtractor g) {
        if (n == 0) {
            return;
        }
        // Only the first n values are passed on. The array is kept for reuse after n is reset.
        Pigulki.okienka(g, Arrays.copyOf(dane, n));
        n = 0;
    }
}
