package talrivo.common.dzialki;

/**
 * Sieć dróg między działkami: komórki siatki co {@value #SKOK_X} chunków
 * w osi X i co {@value #SKOK_Z} chunków w osi Z, siatka przesunięta.
 * <p>
 * W środku komórki leży działka otoczona pasami jezdni, na rogach
 * skrzyżowania. Obok stoją {@value #LACZNIKOW} łączniki, część z nich
 * z dojazdem.
 */
public final class SiatkaBudd {

    /** Rozstaw komórek siatki w chunkach. */
    public static final int SKOK_X = 20;
    public static final int SKOK_Z = 10;

    /** Liczba łączników w komórce siatki. */
    public static final int LACZNIKOW = 4;

    /** Przesunięcie osi siatki w blokach. */
    public static final int KRESKA_X = -48;
    public static final int KRESKA_Z = -72;
    private static final int KRESKA_OKRES = 8;

    /** Ramiona łączników przekazywane do {@link Siatka#nawierzchniaSkrzyzowania}. */
    public static final int L_RAMIONA = 3;
    public static final int T_RAMIONA = 11;
    public static final int K_RAMIONA = 4;
    public static final int P_RAMIONA = 10;

    public enum Kawalek {
        NIC,

        /** Działka w środku komórki. */
        DZIALKA,

        /** Jezdnia w stronę osi X. */
        PAS_POZIOMY,

        /** Jezdnia w stronę osi Z. */
        PAS_PIONOWY,

        SKRZYZOWANIE,

        LACZNIK_L,
        LACZNIK_T,
        LACZNIK_K,
        LACZNIK_P,

        /** Dojazdy do łączników. */
        DOJAZD_POZIOMY,
        DOJAZD_PIONOWY
    }

    public enum Znak { KRESKA, ZAKAZ }

    private SiatkaBudd() {
    }

    /** Numer komórki siatki, w której leży chunk. */
    public static int komorkaX(int chunkX) {
        // Cell k covers chunks 20k-3 to 20k+16, so lx in kawalek runs from -3 to 16. For example,
        // chunk -3 falls in cell 0 and chunk 17 in cell 1.
        return Math.floorDiv(chunkX + 3, SKOK_X);
    }

    public static int komorkaZ(int chunkZ) {
        // Cell k covers chunks 10k-5 to 10k+4, so lz runs from -5 to 4. That range takes in both
        // lacznikKZ at -4 and lacznikPZ at +4.
        return Math.floorDiv(chunkZ + 5, SKOK_Z);
    }

    public static int komorkaXBloku(int x) {
        // Block cell k starts at block 320k-48. This is the first block of chunk 20k-3, so block
        // cells and chunk cells line up on X.
        return Math.floorDiv(x - KRESKA_X, SKOK_X * 16);
    }

    public static int komorkaZBloku(int z) {
        // Block cell k starts at block 160k-72, which is 8 blocks into chunk 10k-5.
        return Math.floorDiv(z - KRESKA_Z, SKOK_Z * 16);
    }

    public static int srodekX(int komorkaX) {
        return komorkaX * SKOK_X;
    }

    public static int srodekZ(int komorkaZ) {
        return komorkaZ * SKOK_Z;
    }

    public static int lacznikX(int komorkaX, int numer) {
        return srodekX(komorkaX) + 5 + numer * 3;
    }

    public static int lacznikLZ(int komorkaZ) {
        return srodekZ(komorkaZ) - 2;
    }

    public static int lacznikTZ(int komorkaZ) {
        return srodekZ(komorkaZ) + 2;
    }

    public static int lacznikKZ(int komorkaZ) {
        return srodekZ(komorkaZ) - 4;
    }

    public static int lacznikPZ(int komorkaZ) {
        return srodekZ(komorkaZ) + 4;
    }

    /** Rodzaj kawałka siatki w danym chunku. */
    public static Kawalek kawalek(int chunkX, int chunkZ) {
        // floorDiv keeps negative coordinates in the right cell, so lx and lz stay in the ranges
        // given for komorkaX and komorkaZ.
        int lx = chunkX - srodekX(komorkaX(chunkX));
        int lz = chunkZ - srodekZ(komorkaZ(chunkZ));

        // The plot is 5x5 chunks around the centre. Its outer ring is road, its corners are
        // crossings, and the inner 3x3 is DZIALKA.
        if (Math.abs(lx) <= 2 && Math.abs(lz) <= 2) {
            boolean brzegX = Math.abs(lx) == 2;
            boolean brzegZ = Math.abs(lz) == 2;

            if (brzegX && brzegZ) return Kawalek.SKRZYZOWANIE;
            if (brzegZ) return Kawalek.PAS_POZIOMY;
            if (brzegX) return Kawalek.PAS_PIONOWY;

            return Kawalek.DZIALKA;
        }

        // Connector columns lx 4-6, 7-9, 10-12 and 13-15 are disjoint and lie outside the plot, so
        // at most one numer can match. The pairs tested below are also disjoint, so their order
        // does not change the result.
        for (int numer = 0; numer < LACZNIKOW; numer++) {
            int sx = 5 + numer * 3;
            if (Math.abs(lx - sx) > 1) {
                continue;
            }

            if (lx == sx && lz == -2) {
                return Kawalek.LACZNIK_L;
            }
            if (lx == sx && lz == -3) {
                return Kawalek.DOJAZD_PIONOWY;
            }
            if (lx == sx + 1 && lz == -2) {
                return Kawalek.DOJAZD_POZIOMY;
            }

            if (lx == sx && lz == 2) {
                return Kawalek.LACZNIK_T;
            }
            if (lx == sx && lz == 1) {
                return Kawalek.DOJAZD_PIONOWY;
            }
            if ((lx == sx - 1 || lx == sx + 1) && lz == 2) {
                return Kawalek.DOJAZD_POZIOMY;
            }

            if (lx == sx && lz == -4) {
                return Kawalek.LACZNIK_K;
            }

            if (lx == sx && lz == 4) {
                return Kawalek.LACZNIK_P;
            }
            if ((lx == sx - 1 || lx == sx + 1) && lz == 4) {
                return Kawalek.DOJAZD_POZIOMY;
            }
        }

        return Kawalek.NIC;
    }

    /** Nawierzchnia bloku (lx, lz) w danym kawałku; null gdy kawałek jej nie ma. */
    public static Siatka.Nawierzchnia nawierzchnia(Kawalek kawalek, int lx, int lz) {
        return switch (kawalek) {
            // The switch has no default, so adding a Kawalek constant will not compile until it is
            // handled here.
            case NIC, DZIALKA, DOJAZD_POZIOMY, DOJAZD_PIONOWY -> null;
            // lx and lz are block positions 0-15 inside the chunk. The first and last rows across
            // the lane are kerbs.
            case PAS_POZIOMY ->
                lz == 0 || lz == 15 ? Siatka.Nawierzchnia.KRAWEZNIK : Siatka.Nawierzchnia.DROGA;
            case PAS_PIONOWY ->
                lx == 0 || lx == 15 ? Siatka.Nawierzchnia.KRAWEZNIK : Siatka.Nawierzchnia.DROGA;
            case SKRZYZOWANIE -> Siatka.Nawierzchnia.DROGA;
            case LACZNIK_L -> Siatka.nawierzchniaSkrzyzowania(L_RAMIONA, lx, lz);
            case LACZNIK_T -> Siatka.nawierzchniaSkrzyzowania(T_RAMIONA, lx, lz);
            case LACZNIK_K -> Siatka.nawierzchniaSkrzyzowania(K_RAMIONA, lx, lz);
            case LACZNIK_P -> Siatka.nawierzchniaSkrzyzowania(P_RAMIONA, lx, lz);
        };
    }

    /**
     * Znak na bloku: przerywana kreska wzdłuż osi siatki z okresem {@value #KRESKA_OKRES} bloków
     * albo zakaz na dojeździe; null gdy brak znaku.
     */
    public static Znak znak(int x, int z) {
        // dx falls in 0..319 and dz in 0..159, both counted from the start of the block cell, so %
        // below never sees a negative value.
        int dx = x - (srodekX(komorkaXBloku(x)) * 16 + KRESKA_X);
        int dz = z - (srodekZ(komorkaZBloku(z)) * 16 + KRESKA_Z);
        // With a period of 8, the line is drawn on blocks 0-3 and left blank on 4-7, and so on.
        if ((dx == 0 && (dz % KRESKA_OKRES) < 4)
            || (dz == 0 && (dx % KRESKA_OKRES) < 4)) {
            return Znak.KRESKA;
        }
        // x >> 4 rounds toward negative infinity, the same way floorDiv does, so negative blocks
        // map to the right chunk.
        return dojazd(kawalek(x >> 4, z >> 4)) ? Znak.ZAKAZ : null;
    }

    public static boolean dojazd(Kawalek kawalek) {
        return kawalek == Kawalek.DOJAZD_POZIOMY || kawalek == Kawalek.DOJAZD_PIONOWY;
    }

    /** Czy chunk leży w dawnym czerwonym polu przy łączniku i jest dziś pusty. */
    public static boolean dawneCzerwonePole(int chunkX, int chunkZ) {
        int lx = chunkX - srodekX(komorkaX(chunkX));
        int lz = chunkZ - srodekZ(komorkaZ(chunkZ));
        // Only chunks one to three rows from the centre line in Z, inside a connector column,
        // qualify. They also have to be NIC now.
        if (!((lz >= -3 && lz <= -1)
            || (lz >= 1 && lz <= 3))) {
            return false;
        }
        for (int numer = 0; numer < LACZNIKOW; numer++) {
            if (Math.abs(lx - (5 + numer * 3)) <= 1) {
                return kawalek(chunkX, chunkZ) == Kawalek.NIC;
            }
        }
        return false;
    }

    public static boolean nowyLacznik(Kawalek kawalek) {
        return kawalek == Kawalek.LACZNIK_K || kawalek == Kawalek.LACZNIK_P;
    }

    /** Czy chunk leży na osi siatki albo na dojeździe. */
    public static boolean maZnaki(int chunkX, int chunkZ) {
        // The X test relies on KRESKA_X = -48 being chunk-aligned. The Z test is true when the
        // line z ≡ -72 (mod 160) falls inside the chunk's 16 blocks. For example, chunk -5 spans
        // blocks -80..-65 and holds line block -72.
        return Math.floorMod(chunkX + 3, SKOK_X) == 0
            || Math.floorMod(KRESKA_Z - chunkZ * 16, SKOK_Z * 16) < 16
            || dojazd(kawalek(chunkX, chunkZ));
    }
}
