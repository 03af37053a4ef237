package talrivo.client.chat;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tagi grup graczy — nick → tag, ustawiane z serwera.
 */
public final class TagiGrup {
    private TagiGrup() {}
    private static final Map<String, String> TAGI = new ConcurrentHashMap<>(); // nick (lowercase) → tag

    /** Zastępuje komplet tagów; puste tagi są pomijane. */
    public static void ustaw(Map<String, String> tagi) {
        TAGI.clear();
        tagi.forEach((nick, tag) -> {
            // Keys are lowercased here and in tag(), so lookups ignore case.
            if (nick != null && tag != null && !tag.isBlank()) TAGI.put(nick.toLowerCase(Locale.ROOT), tag);
        });
    }

    public static String tag(String nick) {
        return nick == null ? "" : TAGI.getOrDefault(nick.toLowerCase(Locale.ROOT), "");
    }

    /** Tag z krzyżykiem — pusty, gdy nick bez tagu. */
    public static String zKrzyzykiem(String nick) {
        String tag = tag(nick);
        // Empty string rather than null when there is no tag.
        return tag.isEmpty() ? "" : "#" + tag;
    }

    /** Wszystkie nazwy tagów (do podpowiedzi) — bez powtórzeń, ignorując wielkość liter. */
    public static List<String> wszystkie() {
        TreeMap<String, String> wynik = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // The first spelling seen wins among case variants; the result is sorted ignoring case.
        for (String t : TAGI.values()) wynik.putIfAbsent(t, t);
        return List.copyOf(wynik.values());
    }

    /** Czy tag jest znany (bez rozróżniania wielkości liter). */
    public static boolean znany(String tag) {
        if (tag == null || tag.isEmpty()) return false;
        // Linear scan over all tags, ignoring case.
        for (String t : TAGI.values()) if (t.equalsIgnoreCase(tag)) return true;
        return false;
    }

    public static void wyczysc() {
        TAGI.clear();
    }
}
