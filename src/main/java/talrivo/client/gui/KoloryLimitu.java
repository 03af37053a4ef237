package talrivo.client.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Kolory limitu według procentu: od zielonego (pełny) do czerwonego (mało).
 */
public final class KoloryLimitu {

    /** Co najmniej 100% limitu. */
    public static final int PELNA = 0xFF7FCF6A;
    /** Co najmniej 50% limitu. */
    public static final int POLOWA = 0xFFE0C25A;
    /** Co najmniej 25% limitu. */
    public static final int CWIERC = 0xFFE08A45;
    /** Poniżej 25% limitu. */
    public static final int MALO = 0xFFC8503C;

    private KoloryLimitu() {
    }

    /** Kolor dla procentu limitu. */
    public static int kolor(int procent) {
        return procent >= 100 ? PELNA
                : procent >= 50 ? POLOWA
                : procent >= 25 ? CWIERC
                : MALO;
    }

    /** Kolor przedzialu licznika z tabeli procentów (z clampem na indeks). */
    public static int kolorPrzedzialu(int[] procenty, int przedzial) {
        // An empty table counts as 100%. The index is clamped, so intervals beyond the table reuse
        // the last percent.
        return kolor(procenty.length == 0 ? 100 : procenty[Math.clamp(przedzial, 0, procenty.length - 1)]);
    }

    /**
     * Rysuje pasek licznika podzielony na przedziały progów; każdy przedział
     * ma przyciemnione tło i wypełnienie w swoim kolorze. Bez progów nic nie
     * rysuje.
     */
    public static void pasekLicznika(GuiGraphicsExtractor g, int x, int y, int szer, int wys,
            long setne, long[] progi, int[] procenty) {
        if (progi.length == 0) {
            return;
        }
        // n thresholds split the bar into n + 1 intervals.
        int przedzialow = progi.length + 1;
        for (int i = 0; i < przedzialow; i++) {
            int a = x + szer * i / przedzialow;
            // A 1 px gap separates intervals, but the last one ends exactly at x + szer.
            int b = x + szer * (i + 1) / przedzialow - (i == przedzialow - 1 ? 0 : 1);
            int kolor = kolorPrzedzialu(procenty, i);
            g.fill(a, y, b, y + wys, przyciemniony(kolor));
            long od = i == 0 ? 0 : progi[i - 1];
            // The last interval has no upper threshold, so twice the last threshold is used. With
            // progi {100, 300}, the ends are 100, 300 and 600.
            long dok = i < progi.length ? progi[i] : progi[progi.length - 1] * 2;
            if (setne > od && b > a) {
                // The fill is proportional and capped at the interval width. Math.max(1, ...)
                // avoids dividing by zero when two thresholds are equal. For a width of 40, od
                // 100, dok 300 and setne 200, the fill is 20 px.
                int koniec = a + (int) Math.min(b - a, (long) (b - a) * (setne - od) / Math.max(1, dok - od));
                // Once the value passes an interval's start, at least 1 px is filled.
                g.fill(a, y, Math.max(a + 1, koniec), y + wys, kolor);
            }
        }
    }

    /** Przyciemnia kolor RGB do 30% jasności. */
    public static int przyciemniony(int kolor) {
        // Integer 30%, so 0xE0 (224) becomes 67. Alpha is always forced to opaque.
        int r = ((kolor >> 16) & 0xFF) * 3 / 10;
        int g = ((kolor >> 8) & 0xFF) * 3 / 10;
        int b = (kolor & 0xFF) * 3 / 10;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
