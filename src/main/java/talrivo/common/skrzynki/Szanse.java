/*
 * Formats a chance given in percent as Polish text, with a decimal comma and no trailing zeros.
 */
package talrivo.common.skrzynki;

import java.util.Locale;

/** Formatowanie procentów szans. */
public final class Szanse {
    private Szanse() {}

    /** Szansa w procentach z przecinkiem, np. „0,25%”; poniżej 0,01 — „<0,01%”. */
    public static String procent(double szansa) {
        if (szansa <= 0) return "0%";
        if (szansa < 0.01) return "<0,01%";
        String tekst = szansa >= 10 ? String.format(Locale.ROOT, "%.1f", szansa)
                : String.format(Locale.ROOT, "%.2f", szansa);
        // Strips trailing zeros and then a bare dot: 12.0 becomes "12." and then "12", and 0.50
        // becomes 0.5.
        if (tekst.contains(".")) tekst = tekst.replaceAll("0+$", "").replaceAll("\\.$", "");
        return tekst.replace('.', ',') + "%";
    }
}
