package talrivo.client.rangi;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import talrivo.common.network.krolowie.TytulyPayload;

/**
 * Cache tytułów graczy po stronie klienta. Źródło: {@link TytulyPayload}
 * (snapshot z serwera). Klucze to nicki małymi literami.
 */
public final class Krolowie {

    /** Złoty kolor (RGB) dla graczy z tytułem. */
    public static final int ZLOTY = 0xFFC83D;

    /**
     * The whole map is replaced and never changed in place, so readers see either the old snapshot
     * or the new one.
     */
    private static volatile Map<String, List<String>> krolowie = Map.of();

    private Krolowie() {
    }

    /** Przyjmuje snapshot z sieci (nadpisuje cały cache). */
    public static void przyjmij(final TytulyPayload payload) {
        final Map<String, List<String>> nowe = new HashMap<>();
        for (final var wpis : payload.wpisy()) {
            // Nicks with no titles are left out, so krol means at least one title.
            if (!wpis.tytuly().isEmpty()) {
                // Nicks differing only in case share one key, and the later entry wins.
                nowe.put(wpis.nick().toLowerCase(Locale.ROOT), wpis.tytuly());
            }
        }
        // The resulting map cannot be changed. Map.copyOf throws on a null key or value.
        krolowie = Map.copyOf(nowe);
    }

    /** Czyści cache. */
    public static void wyczysc() {
        krolowie = Map.of();
    }

    /** Czy dany nick ma jakikolwiek tytuł. */
    public static boolean krol(final String nick) {
        return nick != null && krolowie.containsKey(nick.toLowerCase(Locale.ROOT));
    }

    /** Tytuły nicka w kolejności z serwera; pusta lista, gdy brak. */
    public static List<String> tytuly(final String nick) {
        final List<String> t = nick == null ? null : krolowie.get(nick.toLowerCase(Locale.ROOT));
        return t == null ? List.of() : t;
    }

    /**
     * Pierwszy tytuł gracza, z dopiskiem {@code " +n"}, gdy ma ich więcej;
     * {@code ""}, gdy nie ma żadnego.
     */
    public static String tytul(final String nick) {
        final List<String> t = tytuly(nick);
        if (t.isEmpty()) {
            return "";
        }
        // For example, ["A", "B", "C"] gives "A +2".
        return t.size() == 1 ? t.get(0) : t.get(0) + " +" + (t.size() - 1);
    }
}
