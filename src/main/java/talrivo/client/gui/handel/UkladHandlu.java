package talrivo.client.gui.handel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Czysta geometria ekranu handlu — bez Minecrafta, bez logiki stanu: łatwa do
 * testowania bez klienta. Współrzędne są lokalne względem okna; ekran przesuwa
 * je o {@link #lewa}/{@link #gora}.
 *
 * <p>Trzy układy wybierane po rozmiarze GUI: szeroki (od 372×292), średni
 * (od 352 szerokości) i wąski.</p>
 */
public record UkladHandlu(Rodzaj rodzaj, int szer, int wys) {
    public enum Rodzaj {SZEROKI, SREDNI, WASKI}

    public enum Zakladka {EKWIPUNEK, CZAT, TY, PARTNER}

    /**
     * Each threshold leaves a margin around its fixed window: the medium window is 346 wide
     * against 352, and the wide window is 364 against 372.
     */
    public static final int PROG_SREDNI = 352;
    public static final int PROG_SZEROKI_W = 372;
    public static final int PROG_SZEROKI_H = 292;

    // Pionowa siatka szerszych layoutów: tytuł + pola + status.
    private static final int POLE = 18;
    private static final int SIATKA_SZER = POLE * 9;
    private static final int OFERTA_WYS = POLE * 4;
    private static final int PASEK_Y = 58;
    private static final int EKWIPUNEK_WYS = 76;
    private static final int LINIA = 9;

    // Szeroki — dwie kolumny (Ty / Partner) + panel czatu pod spodem.
    private static final int SZEROKI_A = 8;
    private static final int SZEROKI_B = 194;
    // Szeroki ma okno 364 px.
    private static final int SZEROKI_SZER = SZEROKI_B + POLE * 9 + SZEROKI_A;
    // Wysokość części wymiany nad czatem.
    private static final int SZEROKI_WYMIANA_WYS = 212;

    // Czat ma jedną stałą linię nagłówka, a reszta okna pod nim jest jego treścią i polem wejścia.
    private static final int CZAT_NAGLOWEK_Y = SZEROKI_WYMIANA_WYS + 4;
    /**
     * 216 + 9 + 2 = 227: messages start 2 px below the header line.
     */
    private static final int CZAT_WIADOMOSCI_Y = CZAT_NAGLOWEK_Y + LINIA + 2;
    private static final int CZAT_POD_WIADOMOSCIAMI = 24;
    private static final int CZAT_MIN_WIADOMOSCI = 33;
    private static final int SZEROKI_MIN_WYS = CZAT_WIADOMOSCI_Y + CZAT_MIN_WIADOMOSCI + CZAT_POD_WIADOMOSCIAMI;
    private static final int SZEROKI_MAKS_WYS = 352;

    // Kolumny średniego układu (wąski używa tylko pierwszej).
    private static final int KOLUMNA_A = 6;
    /**
     * 6 + 162 + 8 = 176. The right edge at 338 plus an 8 px margin gives the medium width 346.
     */
    private static final int KOLUMNA_B = KOLUMNA_A + POLE * 9 + 8;

    public static UkladHandlu dla(int guiW, int guiH) {
        if (guiW >= PROG_SZEROKI_W && guiH >= PROG_SZEROKI_H) {
            // Height is capped at 352 and keeps 8 px spare. At the lowest accepted GUI height of
            // 292, wys is 284, which leaves the message area 284 − 227 − 24 = 33 px.
            return new UkladHandlu(Rodzaj.SZEROKI, SZEROKI_SZER, Math.min(guiH - 8, SZEROKI_MAKS_WYS));
        }
        if (guiW >= PROG_SREDNI) {
            // Fixed windows. Narrow is 174 = 6 + 162 + 6: one column, and the tab decides which
            // side it shows.
            return new UkladHandlu(Rodzaj.SREDNI, 346, 226);
        }
        return new UkladHandlu(Rodzaj.WASKI, 174, 226);
    }

    /**
     * Clamped at 0 so a window larger than the GUI starts at the edge instead of off-screen.
     */
    public int lewa(int guiW) {return Math.max(0, (guiW - szer) / 2);}

    public int gora(int guiH) {return Math.max(0, (guiH - wys) / 2);}

    /**
     * Lewa krawędź kolumny (0 = ty, 1 = partner) we współrzędnych lokalnych okna;
     * ekran dodaje do tego {@link #lewa(int)}.
     */
    public int kolumnaX(int kolumna) {
        sprawdzKolumne(kolumna);
        return switch (rodzaj) {
            case SZEROKI -> kolumna == 0 ? SZEROKI_A : SZEROKI_B;
            case SREDNI -> kolumna == 0 ? KOLUMNA_A : KOLUMNA_B;
            // Narrow shows one side at a time, so both columns share one x.
            case WASKI -> KOLUMNA_A;
        };
    }

    /** Zakładka startowa; szeroki układ nie ma zakładek (null). */
    public Zakladka domyslna() {
        return switch (rodzaj) {
            case SZEROKI -> null;
            case SREDNI -> Zakladka.EKWIPUNEK;
            case WASKI -> Zakladka.TY;
        };
    }

    public boolean ma(Zakladka zakladka) {
        // Null never counts as an available tab, so zakladka(null) falls back to the default.
        if (zakladka == null) return false;
        return switch (rodzaj) {
            case SZEROKI -> false;
            case SREDNI -> zakladka == Zakladka.EKWIPUNEK || zakladka == Zakladka.CZAT;
            case WASKI -> zakladka == Zakladka.TY || zakladka == Zakladka.PARTNER || zakladka == Zakladka.CZAT;
        };
    }

    /**
     * Szerokość linii czatu — szeroki daje tekstowi okno bez marginesów, pozostałe tę samą
     * szerokość co pole wejściowe.
     */
    public int czatSzer() {return rodzaj == Rodzaj.SZEROKI ? szer - 2 * SZEROKI_A : POLE * 9;}

    /**
     * Siatka pól: 0/1 = oferta Twoja/partnera, 2 i 3 = dolne siatki prawej i lewej
     * kolumny. Null, gdy grupa nie jest widoczna przy danej zakładce.
     */
    public Prostokat siatka(int grupa, Zakladka zakladka) {
        if (grupa < 0 || grupa > 3) {
            throw new IllegalArgumentException("grupa pól to 0..3, nie " + grupa);
        }
        // 0 is own offer, 1 partner offer, 2 the right lower grid, 3 the left lower grid. moja
        // picks the column and oferta the height, 72 or 76 px.
        boolean oferta = grupa == 0 || grupa == 1;
        boolean moja = grupa == 0 || grupa == 3;
        int wysokosc = oferta ? OFERTA_WYS : EKWIPUNEK_WYS;
        return switch (rodzaj) {
            case SZEROKI -> new Prostokat(kolumnaX(moja ? 0 : 1), oferta ? POLE : 130, POLE * 9, wysokosc);
            // In medium only group 2 depends on the tab: it sits at 142, below the tab strip
            // (128..140), on EKWIPUNEK only. The other groups are always present.
            case SREDNI -> !moja && !oferta
                    ? (zakladka(zakladka) == Zakladka.EKWIPUNEK
                    ? new Prostokat(KOLUMNA_B, 142, POLE * 9, wysokosc)
                    : null)
                    : new Prostokat(moja ? KOLUMNA_A : KOLUMNA_B, oferta ? POLE : 130, POLE * 9, wysokosc);
            case WASKI -> {
                Zakladka biezaca = zakladka(zakladka);
                boolean widoczna = moja ? biezaca == Zakladka.TY : biezaca == Zakladka.PARTNER;
                // Narrow puts the offer at 32, below the tabs (5..17) and the header (21), and the
                // lower grid at 124.
                yield widoczna ? new Prostokat(KOLUMNA_A, oferta ? 32 : 124, POLE * 9, wysokosc) : null;
            }
        };
    }

    public Prostokat naglowek(int kolumna, Zakladka zakladka) {
        sprawdzKolumne(kolumna);
        return switch (rodzaj) {
            case SZEROKI, SREDNI -> new Prostokat(kolumnaX(kolumna), 7, POLE * 9, LINIA);
            case WASKI -> kolumnaWaskiego(kolumna, zakladka) ? new Prostokat(KOLUMNA_A, 21, POLE * 9, LINIA) : null;
        };
    }

    public Prostokat monety(int kolumna, Zakladka zakladka) {
        sprawdzKolumne(kolumna);
        return switch (rodzaj) {
            // Coins sit 5 px below the offer grid, which ends at 18 + 72 = 90.
            case SZEROKI, SREDNI -> new Prostokat(kolumnaX(kolumna), POLE + POLE * 4 + 5, 80, LINIA);
            case WASKI -> kolumnaWaskiego(kolumna, zakladka) ? new Prostokat(KOLUMNA_A, POLE + POLE * 4 + 19, 80, LINIA) : null;
        };
    }

    /** Pole wpisywania własnej kwoty; w wąskim układzie tylko na zakładce Ty. */
    public Prostokat poleKwoty(Zakladka zakladka) {
        return switch (rodzaj) {
            // 88 + 74 = 162, so the field ends flush with the grid's right edge.
            case SZEROKI, SREDNI -> new Prostokat(kolumnaX(0) + POLE * 4 + 16, POLE + POLE * 4 + 2, 74, 14);
            case WASKI -> zakladka(zakladka) == Zakladka.TY
                    ? new Prostokat(KOLUMNA_A + 88, POLE + POLE * 4 + 16, 74, 14) : null;
        };
    }

    public Prostokat kwotaPartnera(Zakladka zakladka) {
        return switch (rodzaj) {
            case SZEROKI, SREDNI -> new Prostokat(kolumnaX(1) + POLE * 4 + 10, POLE + POLE * 4 + 5, 80, LINIA);
            case WASKI -> zakladka(zakladka) == Zakladka.PARTNER
                    ? new Prostokat(KOLUMNA_A + 82, POLE + POLE * 4 + 19, 80, LINIA) : null;
        };
    }

    /**
     * Accept (116 px), a 2 px gap and Cancel (44 px) span exactly the 162 px grid. In wide and
     * medium they sit at 108, between the offer (ends at 90) and the lower grids (from 130).
     */
    public Prostokat akceptuj() {return new Prostokat(kolumnaX(0), rodzaj == Rodzaj.WASKI ? 204 : 108, POLE * 6 + 8, 16);}

    public Prostokat anuluj() {
        return new Prostokat(kolumnaX(0) + POLE * 6 + 10,
                rodzaj == Rodzaj.WASKI ? 204 : 108, 44, 16);
    }

    /** Pasek statusu/komunikatów — tylko w układzie szerokim i średnim. */
    public Prostokat pasekStatusu() {
        return rodzaj == Rodzaj.WASKI ? null : new Prostokat(kolumnaX(1), 108, POLE * 9, 16);
    }

    public Map<Zakladka, Prostokat> zakladki() {
        // Insertion order is kept, so iteration follows the tabs left to right.
        Map<Zakladka, Prostokat> zakladki = new LinkedHashMap<>();
        switch (rodzaj) {
            // Wide has no tabs; the map stays empty.
            case SZEROKI -> {
            }
            // Średni: zakładki nad dolną częścią prawej kolumny.
            case SREDNI -> {
                zakladki.put(Zakladka.EKWIPUNEK, new Prostokat(KOLUMNA_B, 128, 80, 12));
                zakladki.put(Zakladka.CZAT, new Prostokat(KOLUMNA_B + 82, 128, 80, 12));
            }
            case WASKI -> {
                zakladki.put(Zakladka.TY, new Prostokat(KOLUMNA_A, 5, 40, 12));
                zakladki.put(Zakladka.PARTNER, new Prostokat(KOLUMNA_A + 42, 5, POLE * 3 + 8, 12));
                zakladki.put(Zakladka.CZAT, new Prostokat(KOLUMNA_A + 106, 5, 56, 12));
            }
        }
        return Collections.unmodifiableMap(zakladki);
    }

    /** Nagłówek czatu — wyłącznie szeroki (tam czat żyje stale, bez zakładki). */
    public Prostokat czatNaglowek() {return rodzaj == Rodzaj.SZEROKI ? new Prostokat(SZEROKI_A, CZAT_NAGLOWEK_Y, czatSzer(), LINIA) : null;}

    public Prostokat czatWiadomosci(Zakladka zakladka) {
        return switch (rodzaj) {
            // Messages run from 227 to 24 px above the bottom, leaving room for the input at wys −
            // 20 (14 px high).
            case SZEROKI -> new Prostokat(SZEROKI_A, CZAT_WIADOMOSCI_Y, czatSzer(), wys - CZAT_WIADOMOSCI_Y - CZAT_POD_WIADOMOSCIAMI);
            case SREDNI -> zakladka(zakladka) == Zakladka.CZAT
                    ? new Prostokat(KOLUMNA_B, 142, POLE * 9, 62) : null;
            case WASKI -> zakladka(zakladka) == Zakladka.CZAT
                    ? new Prostokat(KOLUMNA_A, 20, POLE * 9, 164) : null;
        };
    }

    public Prostokat czatWejscie(Zakladka zakladka) {
        return switch (rodzaj) {
            case SZEROKI -> new Prostokat(SZEROKI_A, wys - 12 - 8, czatSzer(), LINIA + 5);
            case SREDNI -> zakladka(zakladka) == Zakladka.CZAT
                    ? new Prostokat(KOLUMNA_B, 206, POLE * 9, LINIA + 5) : null;
            case WASKI -> zakladka(zakladka) == Zakladka.CZAT
                    ? new Prostokat(KOLUMNA_A, 188, POLE * 9, LINIA + 5) : null;
        };
    }

    /** Pozioma kreska między panelem akcji a oknem czatu (szeroki). */
    public int kreskaCzatuY() {return rodzaj == Rodzaj.SZEROKI ? CZAT_NAGLOWEK_Y - 4 : -1;}

    /**
     * Falls back to the layout's default when the tab is not offered here. In wide that default is
     * null, which matches no tab check.
     */
    private Zakladka zakladka(Zakladka zakladka) {
        return ma(zakladka) ? zakladka : domyslna();
    }

    private boolean kolumnaWaskiego(int kolumna, Zakladka zakladka) {
        Zakladka biezaca = zakladka(zakladka);
        return kolumna == 0 ? biezaca == Zakladka.TY : biezaca == Zakladka.PARTNER;
    }

    private static void sprawdzKolumne(int kolumna) {
        if (kolumna != 0 && kolumna != 1) {
            throw new IllegalArgumentException("kolumna to 0 (ty) albo 1 (partner), nie " + kolumna);
        }
    }

    /** Prostokąt w lokalnych współrzędnych ekranu. */
    public record Prostokat(int x, int y, int w, int h) {
        /**
         * Half-open bounds: the right and bottom edges belong to the neighbour, so touching
         * rectangles never both report a hit.
         */
        public boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }
}
