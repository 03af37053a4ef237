package talrivo.common.kasyno;

import java.util.Random;

/**
 * Kasynowe <i>Kości</i>. Klasyczne dwie kostki: stawiasz „wyżej" lub „niżej",
 * trafiony zakład płaci 1:1, siódemka zwraca stawkę pomniejszoną o procent.
 *
 * <p>Tu — rzut kostkami i czysta matematyka wypłaty, testowalna bez serwera.</p>
 */
public final class Kosci {

    /** Zakład: suma ma być wyższa niż siódemka (płaci 1:1). */
    public static final String WYZEJ = "wyzej";
    /** Zakład: suma ma być niższa niż siódemka (płaci 1:1). */
    public static final String NIZEJ = "nizej";

    private Kosci() {}

    /** Dwa rzuty: {@code [pierwsza kostka, druga kostka]}, każda 1–6. */
    public static int[] rzut(Random los) {
        return new int[]{1 + los.nextInt(6), 1 + los.nextInt(6)};
    }

    /**
     * Wypłata zakładu (łącznie ze stawką): trafiony zakład daje {@code 2 × stawka},
     * chybiony {@code 0}.
     *
     * <p>Przy siódemce obie strony dostają {@code stawka × (100 − siodemkaProcent) ÷ 100},
     * z procentem przyciętym do 0–100.</p>
     */
    public static long wyplata(boolean wyzej, int suma, long stawka, int siodemkaProcent) {
        if (suma == 7) {
            // Multiplies before dividing, so the result truncates. Stake 100 at 10% gives 90, and
            // stake 15 at 10% gives 135 / 100 = 13.
            return stawka * (100 - Math.clamp(siodemkaProcent, 0, 100)) / 100;
        }
        // Only a sum of 7 pays back on both bets. Every other sum wins exactly one of the two.
        boolean trafil = wyzej ? suma > 7 : suma < 7;
        return trafil ? 2 * stawka : 0;
    }
}
