package talrivo.common.kasyno.meble;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

/** Rodzaje mebli kasyna. Każdy ma identyfikator bloku, nazwę gry,
 *  wysokość i listę kratek bryły jako przesunięcia
 *  {@code [prawo, góra, tył]} względem głównego bloku. */
public enum RodzajMebla implements StringRepresentable {

    /**
     * Offsets are [right, up, back]: the machine has one cell directly above the main block.
     */
    AUTOMAT("automat_kasyna", "bandyta", 16.0,
            List.of(new int[]{0, 1, 0})),
    /**
     * Five table cells on the main block's level, one left and one right, plus three behind.
     * Together with the main block they fill a 3×2 footprint.
     */
    RULETKA("stol_ruletki", "ruletka", 15.0, STOL.KRATKI),
    BLACKJACK("stol_blackjacka", "blackjack", 14.0, STOL.KRATKI),
    KOSCI("stol_kosci", "kosci", 15.0, STOL.KRATKI),
    LOTERIA("beben_loterii", "loteria", 16.0,
            List.of(new int[]{0, 1, 0}));

    private final String id;
    private final String gra;
    private final double wysokosc;
    /** Kratki bryły; indeks = {@code nr} stanu {@code NR}. */
    private final List<int[]> czesci;

    /**
     * A nested holder is needed because enum constants may not read the enum's own static fields.
     * This class is initialised on first use instead.
     */
    private static final class STOL {
        static final List<int[]> KRATKI = List.of(
                new int[]{-1, 0, 0},
                new int[]{1, 0, 0},
                new int[]{-1, 0, 1},
                new int[]{0, 0, 1},
                new int[]{1, 0, 1});
    }

    RodzajMebla(String id, String gra, double wysokosc, List<int[]> czesci) {
        this.id = id;
        this.gra = gra;
        this.wysokosc = wysokosc;
        this.czesci = czesci;
    }

    /** Identyfikator bloku i przedmiotu. */
    public String id() {
        return id;
    }

    /** Nazwa gry obsługiwanej przez mebel. */
    public String gra() {
        return gra;
    }

    /** Wysokość bryły mebla. */
    public double wysokosc() {
        return wysokosc;
    }

    /** Liczba kratek bryły (stany {@code NR}). */
    public int ileCzesci() {
        return czesci.size();
    }

    /** Stół = więcej niż jedna kratka. */
    public boolean stol() {
        return czesci.size() > 1;
    }

    /**
     * List.get throws for nr outside 0..ileCzesci()-1.
     */
    public int[] czesc(int nr) {
        return czesci.get(nr);
    }

    /** Pozycja kratki {@code nr} przy głównym bloku. */
    public BlockPos pozycjaCzesci(BlockPos glowny, Direction przod, int nr) {
        int[] k = czesci.get(nr);
        return przesun(glowny, przod, k[0], k[1], k[2]);
    }

    /** Pozycja głównego bloku dla kratki {@code nr}. */
    public BlockPos glowny(BlockPos czesc, Direction przod, int nr) {
        int[] k = czesci.get(nr);
        // Inverse of pozycjaCzesci, with every offset negated.
        return przesun(czesc, przod, -k[0], -k[1], -k[2]);
    }

    /** Przesunięcie od {@code p}: {@code x} w prawo, {@code y} w górę,
     *  {@code z} do tyłu względem kierunku {@code przod}. */
    public static BlockPos przesun(BlockPos p, Direction przod,
                                   int x, int y, int z) {
        // Facing NORTH, right is EAST (+x) and back is SOUTH (+z), so x=1, z=1 gives offset(1, y,
        // 1). Facing EAST, right is SOUTH and back is WEST, so it gives offset(-1, y, 1).
        Direction prawo = przod.getClockWise();
        Direction tyl = przod.getOpposite();
        return p.offset(prawo.getStepX() * x + tyl.getStepX() * z, y,
                prawo.getStepZ() * x + tyl.getStepZ() * z);
    }

    @Override
    public String getSerializedName() {
        // Gives the values of the "rodzaj" state property. Renaming a constant changes the stored
        // name.
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Returns null for any unknown name, including null.
     */
    public static RodzajMebla zGry(String gra) {
        for (RodzajMebla r : values()) {
            if (r.gra.equals(gra)) {
                return r;
            }
        }
        return null;
    }
}
