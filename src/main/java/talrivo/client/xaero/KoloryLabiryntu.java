/*
 * Converts a maze chunk entry into the 256 per-block colours Xaero paints for it, each block
 * either wall or path. The path colour depends on the chunk's kind, and both colours are packed by
 * KoloryPodswietlenia.xaero with their own opacity.
 */
package talrivo.client.xaero;

import talrivo.client.labirynt.MapaLabiryntu;

/**
 * Kolory labiryntu na mapie Xaero: kazdy blok chunka to sciana albo chodnik.
 */
public final class KoloryLabiryntu {

    static final int SCIANA_RGB = 0x14100E;
    static final int KORYTARZ_RGB = 0xD8C7A0;
    static final int LADOWISKO_RGB = 0x6FD08C;
    static final int ZEJSCIE_RGB = 0xB98CFF;
    static final int BEZPIECZNY_RGB = 0x5CC8E8;
    static final int MINI_RGB = 0x4F6FE0;

    static final int KRYCIE_SCIANY = 184;
    static final int KRYCIE_CHODNIKA = 240;

    private KoloryLabiryntu() {}

    /**
     * Fills wynik in place, so it needs at least 256 slots; index (z << 4) | x equals z * 16 + x,
     * so block x=3, z=2 lands in slot 35.
     */
    public static int[] rysuj(int[] wynik, MapaLabiryntu.Wpis wpis) {
        int sciana = KoloryPodswietlenia.xaero(KRYCIE_SCIANY, SCIANA_RGB);
        int chodnik = KoloryPodswietlenia.xaero(KRYCIE_CHODNIKA, chodnik(wpis));
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                wynik[(z << 4) | x] = wpis.chodnik(x, z) ? chodnik : sciana;
            }
        }
        return wynik;
    }

    /** Barwa chodnika wedlug rodzaju chunka. */
    static int chodnik(MapaLabiryntu.Wpis wpis) {
        // Flags are tested in this order, so a chunk marked both landing and descent gets the
        // landing colour.
        if (wpis.ladowisko()) return LADOWISKO_RGB;
        if (wpis.zejscie()) return ZEJSCIE_RGB;
        if (wpis.mini()) return MINI_RGB;
        if (wpis.bezpieczna()) return BEZPIECZNY_RGB;
        return KORYTARZ_RGB;
    }
}
