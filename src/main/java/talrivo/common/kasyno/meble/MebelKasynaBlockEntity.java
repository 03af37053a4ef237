/*
 * Holds the animation state of a casino piece, updated on the client through triggerEvent. Each
 * event records the move kind and its start time. For the slot machine it also stores old and new
 * reels, and for roulette the pocket. The full turn of the previous spin is added to dodanyKat, so
 * a new spin starts from where the last one ended. The getters expose this state, with arrays
 * returned as copies.
 */
package talrivo.common.kasyno.meble;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stan animacji mebla kasyna po stronie klienta, ustawiany przez
 * {@code triggerEvent}.
 */
public final class MebelKasynaBlockEntity extends BlockEntity {

    /**
     * Durations in milliseconds. ruchOd uses System.currentTimeMillis, so these compare on the
     * same clock.
     */
    public static final long BANDYTA_MS = 1500;
    public static final long RULETKA_MS = 4600;
    public static final long LOTERIA_MS = 2500;
    /**
     * Degrees of one full spin, added to dodanyKat when the next event arrives.
     */
    public static final float RULETKA_OBROT = 1080.0F;
    public static final float LOTERIA_OBROT = 720.0F;

    private static final Random LOS = new Random();

    /**
     * ruch is 0 and ruchOd is -1 until the first event.
     */
    private int ruch;
    private long ruchOd = -1;
    /** Kąt dodany przez poprzednie, skończone obroty. */
    private float dodanyKat;

    private final int[] bebnyPrzed = {0, 1, 2};
    private final int[] bebny = {0, 1, 2};
    private int wynikBandyty;
    private int kieszen;

    public MebelKasynaBlockEntity(BlockPos pozycja, BlockState stan) {
        super(MebleKasyna.TYP_BYTU, pozycja, stan);
    }

    /**
     * Rodzaj ruchu: 1 — bandyta, 2 — ruletka, 3 — loteria. Działa tylko
     * na kliencie.
     */
    @Override
    public boolean triggerEvent(int rodzaj, int parametr) {
        // On the server the event changes nothing and still returns true, so the block reports it
        // as handled.
        if (level == null || !level.isClientSide()) return true;
        // The previous spin counts as finished when any new event arrives, even of a different
        // kind. For example, two roulette events in a row leave dodanyKat at 1080.
        long teraz = System.currentTimeMillis();
        // poprzedni obrót dolicza się do kąta
        if (ruch == 2) dodanyKat += RULETKA_OBROT;
        else if (ruch == 3) dodanyKat += LOTERIA_OBROT;
        switch (rodzaj) {
            case 1 -> {
                // The current reels are copied into bebnyPrzed before being overwritten, so both
                // the old and new symbols stay available.
                System.arraycopy(bebny, 0, bebnyPrzed, 0, 3);
                int[] nowe = RuchMebla.symbole(parametr, LOS);
                System.arraycopy(nowe, 0, bebny, 0, 3);
                wynikBandyty = parametr;
            }
            // The pocket is derived from parametr by RuchMebla.kieszen. The reels and wynikBandyty
            // keep their earlier values.
            case 2 -> kieszen = RuchMebla.kieszen(parametr);
            default -> {}
        }
        ruch = rodzaj;
        ruchOd = teraz;
        return true;
    }

    public int ruch() {
        return ruch;
    }

    public long ruchOd() {
        return ruchOd;
    }

    public float dodanyKat() {
        return dodanyKat;
    }

    public int[] bebnyPrzed() {
        // A copy is returned so callers cannot change the stored reels.
        return bebnyPrzed.clone();
    }

    public int[] bebny() {
        return bebny.clone();
    }

    public int kieszen() {
        return kieszen;
    }

    public int wynikBandyty() {
        return wynikBandyty;
    }
}
