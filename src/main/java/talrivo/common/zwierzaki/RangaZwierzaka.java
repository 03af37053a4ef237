package talrivo.common.zwierzaki;

import talrivo.common.skrzynki.Rzadkosc;

/**
 * Ranga zwierzaka. Kody 0..3 odpowiadają rzadkości gatunku, kod 4 — weterańska —
 * przysługuje gatunkom zdobywanym wyłącznie od ekipy.
 */
public final class RangaZwierzaka {
    /** Kod rangi weterańskiej — wyżej niż jakakolwiek rzadkość. */
    public static final int WETERANSKA = 4;

    /** Kolor rangi weterańskiej (ARGB). */
    public static final int KOLOR_WETERANSKI = 0xFFE03C3C;

    private RangaZwierzaka() {
    }

    /** Ranga gatunku: rzadkość, a gatunki od ekipy — weterańska. */
    public static int kod(Gatunek g) {
        // Codes 0..3 come from the declaration order of Rzadkosc, so reordering it changes stored
        // ranks. WETERANSKA assumes there are exactly four rarities.
        return g.tylkoOdEkipy() ? WETERANSKA : g.rzadkosc().ordinal();
    }

    /** Kolor danej rangi (kody spoza zakresu przycinane do najbliższej rzadkości). */
    public static int kolor(int kod) {
        if (kod >= WETERANSKA) return KOLOR_WETERANSKI;
        Rzadkosc[] r = Rzadkosc.values();
        // Negative codes are clamped to the lowest rarity, codes from 4 up are veteran.
        return r[Math.clamp(kod, 0, r.length - 1)].kolor();
    }

    /** Nazwa rangi. */
    public static String nazwa(int kod) {
        if (kod >= WETERANSKA) return "weterańska";
        Rzadkosc[] r = Rzadkosc.values();
        return r[Math.clamp(kod, 0, r.length - 1)].nazwa();
    }

    /** Nazwa rangi w rodzaju męskim. */
    public static String meski(int kod) {
        if (kod >= WETERANSKA) return "weterański";
        Rzadkosc[] r = Rzadkosc.values();
        return r[Math.clamp(kod, 0, r.length - 1)].meski();
    }
}
