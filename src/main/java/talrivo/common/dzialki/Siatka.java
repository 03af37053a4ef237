package talrivo.common.dzialki;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometria świata działek.
 *
 * Działka to 3x3 chunki, działki leżą co SKOK = 4 chunki. Chunk o współrzędnej
 * {@code floorMod(c, SKOK) == RESZTA_DROGI} w dowolnej osi jest pasem drogi; gdzie
 * pasy się przecinają, jest skrzyżowanie. Kwadrat chunków [PLAC_OD .. PLAC_DO] wokół
 * środka świata to plac, który nie jest drogą.
 */
public final class Siatka {

    private Siatka() {
    }

    public static final int SKOK = 4; // działki co 4 chunki: 3 chunki działki + pas drogi

    public static final int BOK = 3;  // działka = 3x3 chunki

    public static final int RESZTA_DROGI = 2; // koordynat chunka % SKOK dla pasa drogi

    /** Liczba chunków w działce. */
    public static final int CHUNKOW_W_DZIALCE = BOK * BOK;

    /** Bok działki w blokach, czyli 48. */
    public static final int BOK_BLOKOW = BOK * 16;

    // --- bity ramion skrzyżowania: w którą stronę skrzyżowanie łączy się z drogą
    public static final int RAMIE_N = 1;
    public static final int RAMIE_E = 2;
    public static final int RAMIE_S = 4;
    public static final int RAMIE_W = 8;
    public static final int WSZYSTKIE_RAMIONA = 15;

    // --- promień placu w działkach wokół środka świata
    public static final int PROMIEN_PLACU = 1;

    /**
     * Czy działka należy do placu wokół środka świata?
     */
    public static boolean plac(int dzialkaX, int dzialkaZ) {
        // The plaza covers plots -1..1 on both axes, which is 3x3 plots.
        return Math.abs(dzialkaX) <= PROMIEN_PLACU && Math.abs(dzialkaZ) <= PROMIEN_PLACU;
    }

    /**
     * Dwie działki są sąsiednie, gdy stykają się osiowo (nie po skosie).
     */
    public static boolean sasiednie(int ax, int az, int bx, int bz) {
        // Manhattan distance 1 excludes the same plot (0) and diagonal plots (2).
        return Math.abs(ax - bx) + Math.abs(az - bz) == 1;
    }

    /**
     * Chunki DROGI MIĘDZY dwiema działkami, gdy są sąsiednie (osiowo); inaczej pusta lista.
     */
    public static List<int[]> drogaMiedzy(int ax, int az, int bx, int bz) {
        List<int[]> wynik = new ArrayList<>(BOK);
        if (!sasiednie(ax, az, bx, bz)) {
            return wynik;            // skos — brak drogi między nimi
        }
        if (az == bz) {
            // sąsiedzi w osi X: pas drogi zaraz za działką o mniejszym X
            int kolumna = pierwszyChunkX(Math.min(ax, bx)) + BOK;
            for (int i = 0; i < BOK; i++) {
                wynik.add(new int[]{kolumna, pierwszyChunkZ(az) + i});
            }
        } else {
            int rzad = pierwszyChunkZ(Math.min(az, bz)) + BOK;
            for (int i = 0; i < BOK; i++) {
                wynik.add(new int[]{pierwszyChunkX(ax) + i, rzad});
            }
        }
        return wynik;
    }

    /**
     * Nawierzchnia bloku w chunku skrzyżowania: krawężnik na skraju chunka
     * od strony, w którą skrzyżowanie nie ma ramienia.
     */
    public static Nawierzchnia nawierzchniaSkrzyzowania(int ramiona, int lx, int lz) {
        // Edge lz 0 pairs with RAMIE_N, lz 15 with RAMIE_S, lx 0 with RAMIE_W, and lx 15 with
        // RAMIE_E. With WSZYSTKIE_RAMIONA there is never a curb.
        boolean kraweznik = ((ramiona & RAMIE_N) == 0 && lz == 0)
                || ((ramiona & RAMIE_S) == 0 && lz == 15)
                || ((ramiona & RAMIE_W) == 0 && lx == 0)
                || ((ramiona & RAMIE_E) == 0 && lx == 15);
        return kraweznik ? Nawierzchnia.KRAWEZNIK : Nawierzchnia.DROGA;
    }

    /**
     * Gives -5..5, which is 11x11 chunks. This spans plots -1..1 plus the road ring around them.
     */
    public static final int PLAC_OD = -PROMIEN_PLACU * SKOK - 1;

    public static final int PLAC_DO = PROMIEN_PLACU * SKOK + 1;

    public static final int GRUBOSC_DROGI = 3;

    /**
     * Najwyższe Y podziemia drogi.
     */
    public static final int PODZIEMIE_DO = 61;

    // --- nawierzchnia bloków ---------------------
    public enum Nawierzchnia {
        TRAWA,

        DROGA,

        KRAWEZNIK,

        PLAC,

        /** Skrajny pas bloków placu. */
        OBRZEZE_PLACU
    }

    /**
     * Nawierzchnia bloku (lx, lz) w danym chunku.
     */
    public static Nawierzchnia nawierzchnia(int chunkX, int chunkZ, int lx, int lz) {
        if (placChunk(chunkX, chunkZ)) {
            int x = (chunkX << 4) + lx;
            int z = (chunkZ << 4) + lz;
            // skrajne bloki placu
            int min = PLAC_OD * 16;
            // This gives blocks -80..95. Only the outermost block line of this square is the edge.
            int maks = PLAC_DO * 16 + 15;
            boolean obrzeze = x == min || x == maks || z == min || z == maks;
            return obrzeze ? Nawierzchnia.OBRZEZE_PLACU : Nawierzchnia.PLAC;
        } else {
            boolean podwyzszonyX = pasDrogi(chunkX);
            boolean podwyzszonyZ = pasDrogi(chunkZ);

            if (!podwyzszonyX && !podwyzszonyZ) {
                return Nawierzchnia.TRAWA;
            } else if (podwyzszonyX && podwyzszonyZ) {
                // Here an intersection is plain road with no curbs. Curbs based on arms come only
                // from nawierzchniaSkrzyzowania.
                return Nawierzchnia.DROGA;
            } else if (podwyzszonyX) {
                // A strip in X runs along Z, so its curbs lie on the lx 0 and lx 15 edges.
                return (lx == 0 || lx == 15) ? Nawierzchnia.KRAWEZNIK : Nawierzchnia.DROGA;
            } else {
                return (lz == 0 || lz == 15) ? Nawierzchnia.KRAWEZNIK : Nawierzchnia.DROGA;
            }
        }
    }

    /**
     * Czy współrzędna chunka (X lub Z) wypada na pas drogi?
     */
    public static boolean pasDrogi(int xLubZ) {
        return Math.floorMod(xLubZ, SKOK) == RESZTA_DROGI;
    }

    public static boolean skrzyzowanie(int chunkX, int chunkZ) {
        return pasDrogi(chunkX) && pasDrogi(chunkZ) && !placChunk(chunkX, chunkZ);
    }

    /** Czy chunk leży na drodze (poza placem)? */
    public static boolean droga(int chunkX, int chunkZ) {
        return (pasDrogi(chunkX) || pasDrogi(chunkZ)) && !placChunk(chunkX, chunkZ);
    }

    /** Czy chunk leży na placu wokół środka świata? */
    public static boolean placChunk(int chunkX, int chunkZ) {
        return chunkX >= PLAC_OD && chunkX <= PLAC_DO && chunkZ >= PLAC_OD && chunkZ <= PLAC_DO;
    }

    /**
     * Współrzędna działki, do której należy chunk.
     */
    public static int dzialkaX(int chunkX) {
        // Example: chunks -1, 0, 1 map to plot 0 and chunks 3, 4, 5 map to plot 1. Road chunk 2
        // also maps to 0, which is why dzialka() filters roads first.
        return Math.floorDiv(chunkX + 1, SKOK);
    }

    public static int dzialkaZ(int chunkZ) {
        return Math.floorDiv(chunkZ + 1, SKOK);
    }

    /** Działka chunka albo null, gdy chunk leży na drodze. */
    public static int[] dzialka(int chunkX, int chunkZ) {
        // Road-strip chunks inside the plaza are not roads, so they still return a plot, the one
        // on their lower side.
        return droga(chunkX, chunkZ) ? null : new int[]{dzialkaX(chunkX), dzialkaZ(chunkZ)};
    }

    public static int[] dzialkaBloku(int blokX, int blokZ) {
        // The shift is floor division by 16, so block -1 falls in chunk -1.
        return dzialka(blokX >> 4, blokZ >> 4);
    }

    /**
     * Czy blok leży w podziemiu drogi (do {@code PODZIEMIE_DO}), które nie przylega do placu?
     */
    public static boolean podziemieDrogi(int blokX, int y, int blokZ) {
        // Nothing above PODZIEMIE_DO counts as road underground.
        if (y > PODZIEMIE_DO) {
            return false;
        }
        int chunkX = blokX >> 4;
        int chunkZ = blokZ >> 4;
        // Underground road whose nearer neighbouring chunk lies on the plaza is excluded.
        return droga(chunkX, chunkZ) && !placChunk(chunkPodziemia(chunkX, blokX),
                chunkPodziemia(chunkZ, blokZ));
    }

    /** Dla pasa drogi: sąsiedni chunk po tej stronie, bliżej której leży blok. */
    private static int chunkPodziemia(int chunkOsi, int blokOsi) {
        if (!pasDrogi(chunkOsi)) {
            return chunkOsi;
        }
        // Masking with 15 gives the local offset even for negative blocks. Offsets 0..7 go to the
        // lower chunk and 8..15 to the higher one. Example: block -1 has offset 15 and goes to
        // chunk 0.
        return (blokOsi & 15) < 8 ? chunkOsi - 1 : chunkOsi + 1;
    }

    /**
     * Chunk X, do którego teren bloku należy; w podziemiu drogi — sąsiedni chunk działki.
     */
    public static int chunkTerenuX(int blokX, int y, int blokZ) {
        int chunkX = blokX >> 4;
        // Road underground is credited to the adjoining plot chunk. Under an intersection both
        // axes shift, which gives a diagonal chunk.
        return podziemieDrogi(blokX, y, blokZ) ? chunkPodziemia(chunkX, blokX) : chunkX;
    }

    /** Jak {@link #chunkTerenuX}, dla osi Z. */
    public static int chunkTerenuZ(int blokX, int y, int blokZ) {
        int chunkZ = blokZ >> 4;
        return podziemieDrogi(blokX, y, blokZ) ? chunkPodziemia(chunkZ, blokZ) : chunkZ;
    }

    /** Środkowy chunk działki. */
    public static int srodekChunkX(int dzialkaX) {
        // Example: plot 1 has centre chunk 4 and spans chunks 3..5.
        return dzialkaX * SKOK;
    }

    public static int srodekChunkZ(int dzialkaZ) {
        return dzialkaZ * SKOK;
    }

    /** Pierwszy (najmniejszy) chunk działki. */
    public static int pierwszyChunkX(int dzialkaX) {
        // Example: plot -1 starts at chunk -5.
        return dzialkaX * SKOK - 1;
    }

    public static int pierwszyChunkZ(int dzialkaZ) {
        return dzialkaZ * SKOK - 1;
    }

    /** Wszystkie chunki działki. */
    public static List<int[]> chunki(int dzialkaX, int dzialkaZ) {
        List<int[]> wynik = new ArrayList<>(CHUNKOW_W_DZIALCE);
        for (int dz = 0; dz < BOK; dz++) {
            for (int dx = 0; dx < BOK; dx++) {
                wynik.add(new int[]{pierwszyChunkX(dzialkaX) + dx, pierwszyChunkZ(dzialkaZ) + dz});
            }
        }
        return wynik;
    }

    /**
     * Pierścień chunków drogi naokoło działki, razem z narożnymi skrzyżowaniami.
     */
    public static List<int[]> drogiWokol(int dzialkaX, int dzialkaZ) {
        // Top and bottom rows of 5, plus side columns of 3, give 16 chunks. Each corner appears
        // once.
        List<int[]> wynik = new ArrayList<>(16);
        int od = pierwszyChunkX(dzialkaX) - 1;
        int odZ = pierwszyChunkZ(dzialkaZ) - 1;
        for (int i = 0; i <= BOK + 1; i++) {
            wynik.add(new int[]{od + i, odZ});
            wynik.add(new int[]{od + i, odZ + BOK + 1});
        }
        for (int i = 1; i <= BOK; i++) {
            wynik.add(new int[]{od, odZ + i});
            wynik.add(new int[]{od + BOK + 1, odZ + i});
        }
        return wynik;
    }

    /** Chunk skrzyżowania przy południowo-wschodnim narożniku działki. */
    public static int[] skrzyzowaniePoludniowoWschodnie(int dzialkaX, int dzialkaZ) {
        // Example: plot 0 gives (2,2). This is the same as the first chunk plus BOK on each axis.
        return new int[]{dzialkaX * SKOK + RESZTA_DROGI, dzialkaZ * SKOK + RESZTA_DROGI};
    }

    /**
     * Cztery działki stykające się ze skrzyżowaniem; pusta lista, gdy chunk nie jest skrzyżowaniem.
     */
    public static List<int[]> dzialkiWokolSkrzyzowania(int chunkX, int chunkZ) {
        List<int[]> wynik = new ArrayList<>(4);
        if (!skrzyzowanie(chunkX, chunkZ)) {
            return wynik;
        }
        // Subtracting 2 gives the lower plot. Example: intersection (2,2) gives plots (0,0) to
        // (1,1), and (-2,-2) gives plots (-1,-1) to (0,0).
        int px = Math.floorDiv(chunkX - 2, SKOK);
        int pz = Math.floorDiv(chunkZ - 2, SKOK);
        wynik.add(new int[]{px, pz});
        wynik.add(new int[]{px + 1, pz});
        wynik.add(new int[]{px, pz + 1});
        wynik.add(new int[]{px + 1, pz + 1});
        return wynik;
    }
}
