/*
 * Computes the cells of a trowel shape between two points and turns the result into text, without
 * touching the world. policz clamps the height to 1..32 and each axis offset to ±64, builds the
 * cells for the mode, sorts them nearest-first from a and returns an immutable record. wymiary and
 * opis read that record back into a description. ZWYKLE yields a shape with no cells.
 */
package talrivo.common.kielnia;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

import talrivo.common.prace.ZadaniaOpis;

/**
 * Kształty Kielni liczone czysto na danych: komórki kształtu między dwoma punktami i ich opis.
 */
public final class KsztaltKielni {
    public static final int MAKS_WYSOKOSC = 32;
    /**
     * This limit applies per axis. A point b farther away is pulled back to it, but the record
     * keeps the original b.
     */
    public static final int MAKS_ODLEGLOSC = 64;

    /**
     * wymiary has one entry for LINIA, two for SCIANA and PODLOGA, three for OBWOD and none
     * otherwise.
     */
    public record Ksztalt(
        TrybKielni tryb,
        BlockPos a,
        BlockPos b,
        int wysokosc,
        /** Komórki kształtu, pozycje absolutne, posortowane według {@link #kolejnosc}. */
        List<BlockPos> komorki,
        int[] wymiary
    ) {
    }

    private KsztaltKielni() {
    }

    public static Ksztalt policz(TrybKielni tryb, BlockPos a, BlockPos b, int wysokoscZadana) {
        var wysokosc = Math.clamp(wysokoscZadana, 1, MAKS_WYSOKOSC);
        // For example, a.x = 0 and b.x = 100 give dx = 64.
        int dx = Math.clamp(b.getX() - a.getX(), -MAKS_ODLEGLOSC, MAKS_ODLEGLOSC);
        int dy = Math.clamp(b.getY() - a.getY(), -MAKS_ODLEGLOSC, MAKS_ODLEGLOSC);
        int dz = Math.clamp(b.getZ() - a.getZ(), -MAKS_ODLEGLOSC, MAKS_ODLEGLOSC);
        var komorki = new ArrayList<BlockPos>();
        int[] wymiary;
        switch (tryb) {
            case LINIA -> {
                int ax = Math.abs(dx);
                int ay = Math.abs(dy);
                int az = Math.abs(dz);
                // Linia idzie wzdłuż osi o największym przesunięciu.
                int[] krok = ax >= az && ax >= ay ? new int[] { Integer.signum(dx), 0, 0 }
                    : az >= ay ? new int[] { 0, 0, Integer.signum(dz) } : new int[] { 0, Integer.signum(dy), 0 };
                // When offsets tie, the axis chosen above goes to X first, then Z, then Y. The
                // line has n + 1 cells and ignores the other two offsets: dx = 5, dz = -2 gives
                // six cells from a toward +X. If all offsets are 0, the step is zero and the line
                // is just a.
                int n = Math.max(ax, Math.max(ay, az));
                for (int t = 0; t <= n; t++) {
                    komorki.add(a.offset(krok[0] * t, krok[1] * t, krok[2] * t));
                }
                wymiary = new int[] { n + 1 };
            }
            case SCIANA -> {
                // The wall runs along X or Z, whichever offset is larger, with ties going to X. dy
                // is ignored and the wall rises from a's height. For example, dx = 3, dz = -7
                // gives 8 cells per layer toward -Z.
                var wzdluzX = Math.abs(dx) >= Math.abs(dz);
                int d = wzdluzX ? dx : dz;
                int n = Math.abs(d);
                int s = Integer.signum(d);
                for (int k = 0; k < wysokosc; k++) {
                    for (int t = 0; t <= n; t++) {
                        komorki.add(wzdluzX ? a.offset(s * t, k, 0) : a.offset(0, k, s * t));
                    }
                }
                wymiary = new int[] { n + 1, wysokosc };
            }
            case PODLOGA -> {
                // The floor stays at a's height and ignores dy.
                prostokat(a, dx, dz, 1, false, komorki);
                wymiary = new int[] { Math.abs(dx) + 1, Math.abs(dz) + 1 };
            }
            case OBWOD -> {
                // The perimeter is repeated on each layer. For dx = 4, dz = 2 and height 3, a 5 ×
                // 3 rectangle loses its 3 inner cells, leaving 12 per layer and 36 in all.
                prostokat(a, dx, dz, wysokosc, true, komorki);
                wymiary = new int[] { Math.abs(dx) + 1, Math.abs(dz) + 1, wysokosc };
            }
            // Reached by ZWYKLE, which leaves the cell list empty.
            default -> wymiary = new int[0];
        }
        // Sorting puts the cells nearest a first, so a partial build starts from the start point.
        komorki.sort(kolejnosc(a));
        return new Ksztalt(tryb, a, b, wysokosc, List.copyOf(komorki), wymiary);
    }

    /** Prostokąt od {@code a} o zadanej wysokości; przy {@code tylkoroBrzeg} tylko jego brzeg. */
    private static void prostokat(BlockPos a, int dx, int dz, int wysokosc, boolean tylkoroBrzeg, List<BlockPos> komorki) {
        // The inclusive bounds cover 0 through the offset whichever sign it has.
        int x0 = Math.min(0, dx);
        int x1 = Math.max(0, dx);
        int z0 = Math.min(0, dz);
        int z1 = Math.max(0, dz);
        for (int k = 0; k < wysokosc; k++) {
            for (int x = x0; x <= x1; x++) {
                for (int z = z0; z <= z1; z++) {
                    // If dx or dz is 0, every cell lies on the edge, so the outline equals the
                    // full rectangle.
                    if (!tylkoroBrzeg || x == x0 || x == x1 || z == z0 || z == z1) {
                        komorki.add(a.offset(x, k, z));
                    }
                }
            }
        }
    }

    /** Najbliższe {@code a} najpierw, remisy rozstrzygane po Y, X, Z. */
    static Comparator<BlockPos> kolejnosc(BlockPos a) {
        // Ranks cells by squared distance to a. For example, (1, 0, 0) and (0, 1, 0) relative to a
        // both score 1, and the lower Y comes first.
        return Comparator
            .comparingDouble((BlockPos p) -> p.distSqr(a))
            .thenComparingInt(Vec3i::getY)
            .thenComparingInt(Vec3i::getX)
            .thenComparingInt(Vec3i::getZ);
    }

    /**
     * Reads the wymiary array by index, so it relies on that array having the length policz gives
     * each mode.
     */
    public static String wymiary(Ksztalt ksztalt) {
        var w = ksztalt.wymiary();
        return switch (ksztalt.tryb()) {
            case LINIA -> String.valueOf(w[0]);
            case SCIANA, PODLOGA -> w[0] + " × " + w[1];
            case OBWOD -> w[0] + " × " + w[1] + ", wys. " + w[2];
            default -> "";
        };
    }

    /** Opis kształtu z liczbą bloków do postawienia; {@code masz < 0} pomija stan zapasu. */
    public static String opis(Ksztalt ksztalt, int doPostawienia, int masz) {
        // The word form for the count comes from ZadaniaOpis.odmiana, which chooses among three
        // forms.
        var ile = doPostawienia + " " + bloki(doPostawienia);
        // "=" gdy stawiamy cały kształt, strzałka gdy tylko jego część.
        var znak = doPostawienia == ksztalt.komorki().size() ? " = " : " → ";
        var wynik = ksztalt.tryb().nazwa() + " " + wymiary(ksztalt) + znak + ile;
        // The result is mode name, dimensions, sign and count. The stock in brackets is added only
        // when masz is 0 or more.
        return masz < 0 ? wynik : wynik + " (masz " + masz + ")";
    }

    public static String bloki(int ile) {
        return ZadaniaOpis.odmiana(ile, "blok", "bloki", "bloków");
    }
}
