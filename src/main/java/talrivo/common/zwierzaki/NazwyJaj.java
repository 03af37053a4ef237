package talrivo.common.zwierzaki;

import talrivo.common.skrzynki.Rzadkosc;

/**
 * Polskie nazwy jaj zwierzaków: rzadkość odmieniona w rodzaju nijakim.
 */
public final class NazwyJaj {
    private NazwyJaj() {
    }

    /** Rzadkość w rodzaju nijakim: „pospolite”, „rzadkie”, „epickie”, „legendarne”. */
    public static String nijaki(Rzadkosc r) {
        // These forms also become part of the item ids in JajaZwierzakow. Changing one renames the
        // registered egg item.
        return switch (r) {
            case POSPOLITA -> "pospolite";
            case RZADKA -> "rzadkie";
            case EPICKA -> "epickie";
            case LEGENDARNA -> "legendarne";
        };
    }

    /** Pełna nazwa jaja: np. „Rzadkie jajo zwierzaka”. */
    public static String nazwa(Rzadkosc rzadkosc) {
        String n = nijaki(rzadkosc);
        // Only the first character is upper-cased: "rzadkie" becomes "Rzadkie jajo zwierzaka".
        return Character.toUpperCase(n.charAt(0)) + n.substring(1) + " jajo zwierzaka";
    }
}
