package talrivo.common.pvp;

import java.util.Locale;

/** Zasady rankingu i serii zabójstw. */
public final class RankingZasady {

    private static final Locale POLSKI = Locale.forLanguageTag("pl-PL");

    private RankingZasady() {}

    /**
     * Ile punktów dostaje zabójca za zabicie przeciwnika. Wzór Elo:
     * za zabicie silniejszego więcej punktów, za słabszego mniej.
     *
     * @param k      jak gwałtownie zmienia się ranga
     * @param minimum       najmniej punktów za zabójstwo
     */
    public static int zysk(int punktyZabojcy, int punktyOfiary, int k, int minimum) {
        // Expected win chance. Equal ranks give 0.5, so with k = 32 the gain is 16. A victim 400
        // points stronger gives 1/11, so the gain is 29.
        double oczekiwany = 1.0 / (1.0 + Math.pow(10, (punktyOfiary - punktyZabojcy) / 400.0));
        return Math.max(minimum, (int) Math.round(k * (1.0 - oczekiwany)));
    }

    /**
     * Czy ogłosić serię o tej długości.
     *
     * @param co co ile zabójstw potem. {@code 0} = tylko raz, przy {@code od}.
     */
    public static boolean ogloscSerie(int seria, int od, int co) {
        if (od <= 0 || seria < od) return false;
        // With od = 3 and co = 5 it announces 3, 8, 13…
        return co <= 0 ? seria == od : (seria - od) % co == 0;
    }

    /** KD w dwóch miejscach po przecinku. Bez śmierci równe liczbie zabójstw. */
    public static String kd(int zabojstwa, int smierci) {
        // Zero deaths give the kill count; the Polish locale prints 7 as "7,00".
        double wartosc = smierci <= 0 ? zabojstwa : zabojstwa / (double) smierci;
        return String.format(POLSKI, "%.2f", wartosc);
    }
}
