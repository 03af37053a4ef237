package talrivo.common.economy;

import java.util.Locale;
import java.util.Set;

/**
 * Odstęp między komendami sklepu, rynku, prac i skupu.
 */
public final class OdstepKomend {

    /** Komendy objęte odstępem. */
    public static final Set<String> KOMENDY = Set.of(
        "shop", "market", "ah", "jobs", "sell", "sklep", "rynek", "praca", "skup");

    /** Odstęp po stronie klienta; serwer jest łagodniejszy o sekundę. */
    public static final long KLIENT_MS = 5_000;
    public static final long SERWER_MS = 4_000;

    private OdstepKomend() {
    }

    public static boolean dotyczy(String komenda) {
        if (komenda == null) {
            return false;
        }
        // Example: " /Shop buy" becomes "shop". Only a space ends the root, and an empty string
        // matches nothing.
        String tekst = komenda.strip();
        if (tekst.startsWith("/")) {
            tekst = tekst.substring(1);
        }
        int spacja = tekst.indexOf(' ');
        String korzen = spacja < 0 ? tekst : tekst.substring(0, spacja);
        return KOMENDY.contains(korzen.toLowerCase(Locale.ROOT));
    }

    /** Ile ms zostało do końca odstępu; zero, gdy komendy jeszcze nie użyto. */
    public static long zostaloMs(long ostatnioMs, long terazMs, long odstepMs) {
        // A timestamp of 0 or less means the command was never used. For example, last use at
        // 1000, a gap of 4000 and now 4500 give 500.
        if (ostatnioMs <= 0) {
            return 0;
        }
        return Math.max(0, ostatnioMs + odstepMs - terazMs);
    }

    /** Zaokrągla w górę do pełnych sekund. */
    public static long sekund(long ms) {
        // 1 ms gives 1 s, 1000 gives 1 and 1001 gives 2. Negative input gives 0.
        return (Math.max(0, ms) + 999) / 1000;
    }

    public static String komunikat(long zostaloMs) {
        // The 5 s here matches KLIENT_MS, so change both together.
        return "Poczekaj jeszcze " + sekund(zostaloMs) + " s — /shop, /market, /jobs i /sell raz na 5 s.";
    }
}
