package talrivo.common.mapa;

/**
 * Kafelek mapy: obraz 16×16 pikseli RGB, po 3 bajty na piksel.
 */
public final class Kafelek {
    public static final int BOK = 16;
    public static final int BAJTY = BOK * BOK * 3;
    public static final int BRAK = 0;

    /** Bloków świata na bok kafelka przy danym zoomie (zoom 0 = 16, zoom −2 = 4). */
    public static int blokowNaKafelek(int zoom) {
        // Each zoom step doubles or halves the span: zoom 1 gives 32 blocks, zoom -1 gives 8.
        return zoom >= 0 ? BOK << zoom : BOK >> -zoom;
    }

    public static final int BLOKOW_NA_KAFEL = BOK;
    public static final int PIKSELI_NA_BLOK = 1;

    private Kafelek() {}

    public static byte[] pusty() {
        return new byte[BAJTY];
    }

    private static int indeks(int x, int z) {
        // Pixels are stored row by row along z, three bytes each: x=1, z=2 starts at (2*16+1)*3 =
        // 99.
        return (z * BOK + x) * 3;
    }

    public static int rgb(byte[] dane, int x, int z) {
        int i = indeks(x, z);
        return ((dane[i] & 0xFF) << 16) | ((dane[i + 1] & 0xFF) << 8) | (dane[i + 2] & 0xFF);
    }

    public static void ustaw(byte[] dane, int x, int z, int rgb) {
        int i = indeks(x, z);
        dane[i] = (byte) (rgb >> 16);
        dane[i + 1] = (byte) (rgb >> 8);
        dane[i + 2] = (byte) rgb;
    }

    /** Kafelek jest pusty, gdy go brak albo wszystkie bajty są zerami. */
    public static boolean pusty(byte[] dane) {
        if (dane == null) return true;
        for (byte b : dane)
            if (b != 0) return false;
        return true;
    }

    /**
     * Scala cztery podkafelki w jeden kafelek o połowę mniejszej skali: każdy piksel
     * wyjściowy to średnia niepustych pikseli z bloku 2×2 źródła. Brak podkafelka
     * traktowany jest jak pusty.
     */
    public static byte[] pomniejsz(byte[] nw, byte[] ne, byte[] sw, byte[] se) {
        byte[] wynik = pusty();
        int polowa = BOK / 2;
        for (int z = 0; z < BOK; z++) {
            for (int x = 0; x < BOK; x++) {
                // Each quadrant of the output comes from one source tile: x=9, z=3 reads ne,
                // starting at source pixel (2, 6).
                byte[] zrodlo = (z < polowa) ? (x < polowa ? nw : ne) : (x < polowa ? sw : se);
                if (zrodlo == null) continue;
                int sx = (x % polowa) * 2, sz = (z % polowa) * 2;
                int r = 0, g = 0, b = 0, n = 0;
                for (int dz = 0; dz < 2; dz++) {
                    for (int dx = 0; dx < 2; dx++) {
                        int kolor = rgb(zrodlo, sx + dx, sz + dz);
                        // Colour 0 counts as empty and is left out of the average; the integer
                        // division rounds down.
                        if (kolor == BRAK) continue;
                        r += (kolor >> 16) & 0xFF;
                        g += (kolor >> 8) & 0xFF;
                        b += kolor & 0xFF;
                        n++;
                    }
                }
                // If all four source pixels are empty, the output pixel stays 0.
                if (n > 0) ustaw(wynik, x, z, ((r / n) << 16) | ((g / n) << 8) | (b / n));
            }
        }
        return wynik;
    }
}
