package talrivo.common.economy;

import talrivo.common.handel.KwotaHandlu;

/**
 * Zapis kwoty w monetach.
 */
public final class Monety {

    private Monety() {
    }

    /** Kwota ze słowem „moneta” w odpowiedniej formie. */
    public static String kwota(long kwota) {
        // KwotaHandlu.forma picks the word from the three forms passed.
        return KwotaHandlu.format(kwota) + " "
            + KwotaHandlu.forma(kwota, "moneta", "monety", "monet");
    }
}
