package talrivo.common.mechanizmy;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RedstoneWireBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Czy zegar dostaje sygnał wejścia z zewnątrz. Pomijane są inne zegary oraz
 * przewody, których jedynym źródłem mocy są zegary:
 *  - przewód obok zegara liczy się tylko wtedy, gdy w zasięgu ma zewnętrzne źródło
 *  - blok przewodzący obok zegara liczy się, gdy jest mocno zasilony z zewnątrz
 */
public final class WejscieZegara {
    /** jak daleko po przewodzie szukać źródła (moc spada o 1 na blok) */
    private static final int ZASIEG_PRZEWODU = 15;
    /** limit przewodów odwiedzonych przez BFS */
    private static final int MAKS_PRZEWODOW = 512;
    /**
     * Only horizontal neighbours are listed; steps up and down are handled inside the search.
     */
    private static final Direction[] POZIOME = { Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST };
    private WejscieZegara() {}

    /** Wersja rozpoznająca zegary po bloku {@link ZegarBlock}. */
    public static boolean zatrzymany(BlockGetter swiat, BlockPos zegar) {
        return zatrzymany(swiat, zegar, s -> s.getBlock() instanceof ZegarBlock);
    }

    /** Czy zegar na pozycji `zegar` dostaje zewnętrzny sygnał; `czyZegar` rozpoznaje bloki zegarów. */
    public static boolean zatrzymany(BlockGetter swiat, BlockPos zegar, Predicate<BlockState> czyZegar) {
        for (Direction kierunek : Direction.values()) {
            BlockPos obok = zegar.relative(kierunek);
            BlockState stan = swiat.getBlockState(obok);
            // Neighbouring clocks never count, so chained clocks do not stop each other.
            if (czyZegar.test(stan)) continue;
            // A powered wire alone is not enough, since clocks may be its only power. Its network
            // is searched for another source.
            if (przewod(stan)) {
                // zasilony przewód liczy się, jeśli ma źródło poza zegarami
                if (stan.getSignal(swiat, obok, kierunek) > 0
                        && przewodZZewnatrz(swiat, obok, zegar, czyZegar)) return true;
            } else {
                // bezpośredni sygnał z sąsiada
                if (stan.getSignal(swiat, obok, kierunek) > 0) return true;
                // blok przewodzący mocno zasilony z zewnątrz
                if (stan.isRedstoneConductor(swiat, obok) && zasilonyMocno(swiat, obok, zegar, czyZegar)) return true;
            }
        }
        return false;
    }

    private static boolean przewod(BlockState stan) {
        return stan.getBlock() instanceof RedstoneWireBlock;
    }

    /**
     * Czy blok jest mocno zasilony przez źródło inne niż zegar.
     * @param blok blok obok zegara
     * @param zegar pozycja zegara, pomijana przy szukaniu źródła
     */
    private static boolean zasilonyMocno(BlockGetter swiat, BlockPos blok, BlockPos zegar, Predicate<BlockState> czyZegar) {
        for (Direction kierunek : Direction.values()) {
            BlockPos obok = blok.relative(kierunek);
            // The clock's own position is skipped so its output never counts as outside power.
            if (obok.equals(zegar)) continue;
            BlockState stan = swiat.getBlockState(obok);
            // Only strong (direct) power into this block counts here.
            if (czyZegar.test(stan) || stan.getDirectSignal(swiat, obok, kierunek) <= 0) continue;
            // przewód liczy się tylko z zewnętrznym źródłem
            if (!przewod(stan) || przewodZZewnatrz(swiat, obok, zegar, czyZegar)) return true;
        }
        return false;
    }

    /**
     * BFS po sieci przewodów od `start`: czy któryś przewód w zasięgu ma źródło
     * spoza zegarów, którego moc wystarcza, by dojść do startu.
     */
    static boolean przewodZZewnatrz(BlockGetter swiat, BlockPos start, BlockPos zegar, Predicate<BlockState> czyZegar) {
        // kolejka and odleglosci are filled and polled together, keeping each position paired with
        // its distance.
        ArrayDeque<BlockPos> kolejka = new ArrayDeque<>();
        ArrayDeque<Integer> odleglosci = new ArrayDeque<>();
        Set<BlockPos> widziane = new HashSet<>();
        kolejka.add(start);
        odleglosci.add(0);
        widziane.add(start);
        while (!kolejka.isEmpty()) {
            BlockPos przewod = kolejka.poll();
            int odleglosc = odleglosci.poll();
            // moc źródła pomniejszona o drogę po przewodzie
            if (zOtoczenia(swiat, przewod, zegar, czyZegar) - odleglosc > 0) return true;
            // No source exceeds 15, so wires 15 or more steps away are never queued.
            if (odleglosc + 1 >= ZASIEG_PRZEWODU) continue;
            for (Direction kierunek : POZIOME) {
                BlockPos obok = przewod.relative(kierunek);
                BlockState stan = swiat.getBlockState(obok);
                dodaj(swiat, obok, kolejka, odleglosci, widziane, odleglosc + 1);
                // przewód może iść po schodku w górę lub w dół
                BlockPos nad = przewod.above();
                // A wire goes up a step only onto a conductor, and only when the block above the
                // current wire is not a conductor. It goes down a step only past a non-conductor.
                if (stan.isRedstoneConductor(swiat, obok)) {
                    if (!swiat.getBlockState(nad).isRedstoneConductor(swiat, nad))
                        dodaj(swiat, obok.above(), kolejka, odleglosci, widziane, odleglosc + 1);
                } else {
                    dodaj(swiat, obok.below(), kolejka, odleglosci, widziane, odleglosc + 1);
                }
            }
            // Past 512 visited wires the search stops and reports no outside source.
            if (widziane.size() > MAKS_PRZEWODOW) return false;
        }
        return false;
    }

    private static void dodaj(BlockGetter swiat, BlockPos poz, ArrayDeque<BlockPos> kolejka,
            ArrayDeque<Integer> odleglosci, Set<BlockPos> widziane, int odleglosc) {
        // Only wires are queued, and each position enters at most once.
        if (!widziane.contains(poz) && przewod(swiat.getBlockState(poz))) {
            widziane.add(poz);
            kolejka.add(poz);
            odleglosci.add(odleglosc);
        }
    }

    /** Największa moc (0..15) dochodząca do przewodu od sąsiadów, którzy nie są przewodami ani zegarami. */
    private static int zOtoczenia(BlockGetter swiat, BlockPos przewod, BlockPos zegar, Predicate<BlockState> czyZegar) {
        int najwiecej = 0;
        for (Direction kierunek : Direction.values()) {
            BlockPos obok = przewod.relative(kierunek);
            if (obok.equals(zegar)) continue;
            BlockState stan = swiat.getBlockState(obok);
            // Wires are skipped because wire-to-wire power is what the search distance stands for.
            if (przewod(stan) || czyZegar.test(stan)) continue;
            int moc = stan.getSignal(swiat, obok, kierunek);
            // A conductor beside the wire passes on strong power from its non-wire, non-clock
            // neighbours.
            if (stan.isRedstoneConductor(swiat, obok)) moc = Math.max(moc, mocnoBezPrzewodow(swiat, obok, czyZegar));
            najwiecej = Math.max(najwiecej, moc);
            if (najwiecej >= 15) return najwiecej; // 15 to największa moc
        }
        return najwiecej;
    }

    /** Najsilniejsze mocne zasilenie bloku od sąsiadów, którzy nie są przewodami ani zegarami. */
    private static int mocnoBezPrzewodow(BlockGetter swiat, BlockPos blok, Predicate<BlockState> czyZegar) {
        int najwiecej = 0;
        for (Direction kierunek : Direction.values()) {
            BlockPos obok = blok.relative(kierunek);
            BlockState stan = swiat.getBlockState(obok);
            if (przewod(stan) || czyZegar.test(stan)) continue;
            najwiecej = Math.max(najwiecej, stan.getDirectSignal(swiat, obok, kierunek));
        }
        return najwiecej;
    }
}
