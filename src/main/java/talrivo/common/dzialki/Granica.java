package talrivo.common.dzialki;

/**
 * Kwadratowa granica osiągalnego świata wokół środka (0,0).
 *
 * Jednostki: promień w CHUNKACH. Zasięg chunków to [-r .. r] w obu osiach,
 * a zasięg bloków [-r*16 .. (r+1)*16). Promień 0 oznacza brak granicy.
 */
public record Granica(int promienChunkow) {

    /** "Bez granicy" — promień 0 ⇔ cały świat osiągalny. */
    public static final Granica BRAK = new Granica(0);

    /**
     * A negative radius is rejected so that minChunk() never exceeds maksChunk() and minBlok()
     * never exceeds poBloku().
     */
    public Granica {
        if (promienChunkow < 0) {
            throw new IllegalArgumentException("promień granicy nie może być ujemny");
        }
    }

    /** Czy granica jest wyłączona (promień 0)? Wtedy nic się nie klamruje. */
    public boolean bezGranicy() {
        return promienChunkow == 0;
    }

    public int minChunk() {
        return -promienChunkow;
    }

    /** Najdalszy chunk wewnątrz granicy. */
    public int maksChunk() {
        return promienChunkow;
    }

    /** Najniższy blok (X i Z) osiągalnego świata. */
    public int minBlok() {
        return -promienChunkow * 16;
    }

    /** Pierwszy blok PO granicy, osobno w każdej osi. */
    public int poBloku() {
        // Example: radius 2 covers chunks -2..2, which are blocks -32..47. The first block outside
        // is 48, which is (2+1)*16.
        return (promienChunkow + 1) * 16;
    }

    /** Czy chunk leży w kwadracie granicy? */
    public boolean chunk(int chunkX, int chunkZ) {
        // Radius 0 means the whole world is reachable. Without this check only chunk (0,0) would
        // count as inside.
        if (bezGranicy()) {
            return true;
        }
        return chunkX >= minChunk() && chunkX <= maksChunk()
                && chunkZ >= minChunk() && chunkZ <= maksChunk();
    }

    /**
     * Czy pozycja (X, Z) mieści się w kwadracie granicy? Prawa krawędź
     * ({@code poBloku()}) jest wyłączna.
     */
    public boolean blok(double x, double z) {
        if (bezGranicy()) {
            return true;
        }
        return x >= minBlok() && x < poBloku()
                && z >= minBlok() && z < poBloku();
    }

    /**
     * Współrzędne wpchnięte do wnętrza kwadratu, z zapasem pół bloku od krawędzi.
     */
    public double[] wepchnij(double x, double z) {
        if (bezGranicy()) {
            return new double[] {x, z};
        }
        // The half-block margin keeps the result strictly below the exclusive edge poBloku(). With
        // radius 1, x=100 becomes 31.5 and x=-50 becomes -15.5.
        double zapas = 0.5D;
        return new double[] {
            Math.max(minBlok() + zapas, Math.min(poBloku() - zapas, x)),
            Math.max(minBlok() + zapas, Math.min(poBloku() - zapas, z))
        };
    }

    /** Bok kwadratu w chunkach; 0 gdy granicy nie ma. */
    public int bokWChunkach() {
        return bezGranicy() ? 0 : promienChunkow * 2 + 1;
    }
}
