package talrivo.client.chat;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Silnik podpowiedzi słów — czysty, bez Minecrafta (do testów jednostkowych).
 * Podpowiada do słowa pod kursorem w zależności od pierwszego znaku:
 *   • {@code @nick} — ping gracza;
 *   • {@code #tag}  — tag grupy;
 *   • {@code :emotka:} — emotki.
 *
 * Źródła podpowiedzi (nicki, tagi, emotki) przekazuje wołający.
 */
public final class PodpowiedziSlowa {

    private PodpowiedziSlowa() {}

    /** Dopasuj podpowiedzi dla słowa pod kursorem — {@code @nick}/{@code :emotka:} lub {@code #tag}. */
    public static List<String> dopasuj(String slowo, java.util.Collection<String> nicki,
                                       java.util.Collection<String> tagi, java.util.Collection<String> emotki) {
        if (slowo == null || slowo.isEmpty()) return List.of();
        // The word is non-empty here, so dropping the first character is safe. A lone "@" or "#"
        // leaves an empty rest, which matches every candidate.
        String reszta = slowo.substring(1);
        return switch (slowo.charAt(0)) {
            case '@' -> zPrzedrostkiem("@", reszta, nicki, "");   // ping: wstawiamy samo @nick
            // Emotes need at least two letters or underscores after the colon. The closing ":" is
            // appended, so ":sm" suggests ":smile:".
            case ':' -> reszta.length() >= 2 && reszta.matches("[A-Za-z_]+")
                    ? zPrzedrostkiem(":", reszta, emotki, ":") : List.of(); // emotki tylko po ≥2 literach
            case '#' -> zPrzedrostkiem("#", reszta, tagi, "");    // tag grupy: wstawiamy #tag
            default -> List.of();
        };
    }

    /** Podpowiedzi nicków bez górnego limitu — bez powtórzeń, ignorując wielkość liter. */
    public static List<String> nicki(String slowo, java.util.Collection<String> nicki) {
        return zPrzedrostkiem("", slowo == null ? "" : slowo, nicki, "");
    }

    /**
     * Kandydaci dopasowani do przedrostka, bez powtórzeń (ignorując wielkość liter),
     * uszeregowani alfabetycznie i otoczeni {@code przed}/{@code po}.
     */
    private static List<String> zPrzedrostkiem(String przed, String szukane,
            java.util.Collection<String> co, String po) {
        // Locale.ROOT keeps case folding independent of the user's default locale.
        String s = szukane.toLowerCase(java.util.Locale.ROOT);
        // Keys compare ignoring case, and putIfAbsent keeps the first spelling seen, so "Ala" and
        // "ala" give one entry.
        TreeMap<String, String> wynik = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String c : co)
            if (c != null && !c.isEmpty() && c.toLowerCase(java.util.Locale.ROOT).startsWith(s))
                wynik.putIfAbsent(c, przed + c + po);
        // The result is unmodifiable and sorted ignoring case.
        return List.copyOf(wynik.values());
    }
}
