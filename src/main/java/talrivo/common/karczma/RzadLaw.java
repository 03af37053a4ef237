package talrivo.common.karczma;

import java.util.function.IntPredicate;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/** Reguła rzędu ław: ławy łączą się w ciągi najwyżej po 3. */
public final class RzadLaw {
    public static final int NAJWIECEJ = 3;
    /** Zakres czytania sąsiedztwa. */
    static final int ZASIEG = 64;

    private RzadLaw() {
    }

    /**
     * Ile ław stoi kolejno przed tą (test k = k-ta pozycja wstecz, 1 = bezpośredni sąsiad),
     * najwyżej ZASIEG.
     */
    public static int ilePrzed(IntPredicate jestLawa) {
        int ile = 0;
        // Stops at the first gap or after ZASIEG benches, whichever comes first.
        while (ile < ZASIEG && jestLawa.test(ile + 1)) {
            ile++;
        }
        return ile;
    }

    /** Czy ława łączy się z poprzednią: nie, gdy zaczyna nową trójkę. */
    public static boolean zPoprzednia(int przed) {
        // Groups of 3 counted from the row start: przed 0,1,2,3,4 give no, yes, yes, no, yes. From
        // ZASIEG on, every bench joins.
        return przed > 0 && (przed >= ZASIEG || przed % NAJWIECEJ != 0);
    }

    /** Czy ława może łączyć się z następną: nie, gdy zamyka trójkę. */
    public static boolean zNastepna(int przed) {
        // przed 2, 5, 8… ends a group, so it does not join forward. From ZASIEG on, it always
        // does.
        return przed >= ZASIEG || przed % NAJWIECEJ != NAJWIECEJ - 1;
    }

    /** [lewy, prawy] — połączenia ławy po bokach, patrząc od jej przodu. */
    public static boolean[] polaczenia(LevelReader poziom, BlockPos pozycja, Direction przod,
            Predicate<BlockState> zRzedu) {
        // Counting always starts from the negative end of the side axis, so the grouping is the
        // same whichever way each bench faces.
        Direction dodatni = Direction.fromAxisAndDirection(przod.getClockWise().getAxis(),
                Direction.AxisDirection.POSITIVE);
        Direction ujemny = dodatni.getOpposite();
        int przed = ilePrzed(k -> zRzedu.test(poziom.getBlockState(pozycja.relative(ujemny, k))));
        boolean zUjemnym = zPoprzednia(przed);
        boolean zDodatnim = zNastepna(przed) && zRzedu.test(poziom.getBlockState(pozycja.relative(dodatni)));
        // The left side is the one at przod.getCounterClockWise(); the negative/positive results
        // are mapped onto left/right through it.
        boolean lewyUjemny = przod.getCounterClockWise() == ujemny;
        return new boolean[]{lewyUjemny ? zUjemnym : zDodatnim, lewyUjemny ? zDodatnim : zUjemnym};
    }
}
