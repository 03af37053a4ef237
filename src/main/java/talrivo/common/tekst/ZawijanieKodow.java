package talrivo.common.tekst;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/** Zawijanie tekstów z kodami §, z przenoszeniem aktywnych kodów na każdy kolejny wiersz.
 *  Miara szerokości wiersza jest przekazywana z zewnątrz. */
public final class ZawijanieKodow {
    /** Kody § ustawiające kolor. */
    private static final String KOLORY = "0123456789abcdef";
    /** Kody § formatowania. */
    private static final String FORMATY = "klmno";

    private ZawijanieKodow() {}

    /** Zawija tekst do wierszy, których szerokość (mierzona funkcją {@code miara}) nie przekracza
     *  {@code maks}. Wiersz kontynuowany zaczyna się kodami aktywnymi po dotychczasowym tekście,
     *  chyba że pierwsze słowo samo zaczyna się kodem koloru, {@code §r} lub {@code §x}.
     *  Pojedyncze za długie słowo nie jest dzielone. */
    public static List<String> zawin(String tekst, int maks, ToIntFunction<String> miara) {
        List<String> wiersze = new ArrayList<>();
        if (tekst == null || tekst.isBlank()) return wiersze;
        StringBuilder wiersz = new StringBuilder();
        // Dotychczas przetworzone słowa — z nich liczone są aktywne kody.
        StringBuilder dotad = new StringBuilder();
        // Splitting on single spaces yields empty strings for runs of spaces, so runs of spaces
        // collapse to one and leading or trailing spaces are dropped.
        for (String slowo : tekst.split(" ")) {
            if (slowo.isEmpty()) continue;
            // The width is measured on the whole candidate line, including its § codes, so miara
            // decides whether the codes count.
            String kandydat = wiersz.isEmpty() ? slowo : wiersz + " " + slowo;
            // Nowy wiersz tylko wtedy, gdy bieżący ma już co najmniej jedno słowo.
            if (!wiersz.isEmpty() && miara.applyAsInt(kandydat) > maks) {
                wiersze.add(wiersz.toString());
                wiersz.setLength(0);
                // The codes come from the earlier words only, because the current word is appended
                // to dotad after this step. Codes inside this word are already in its own text.
                if (!zaczynaSieOdKoloru(slowo)) wiersz.append(aktywneKody(dotad.toString()));
                wiersz.append(slowo);
            } else {
                wiersz.setLength(0);
                wiersz.append(kandydat);
            }
            dotad.append(slowo).append(' ');
        }
        if (!wiersz.isEmpty()) wiersze.add(wiersz.toString());
        return wiersze;
    }

    /** Czy słowo zaczyna się kodem § koloru, {@code §x} albo {@code §r}. */
    private static boolean zaczynaSieOdKoloru(String slowo) {
        if (slowo.length() < 2 || slowo.charAt(0) != '§') return false;
        char kod = Character.toLowerCase(slowo.charAt(1));
        return kod == 'r' || kod == 'x' || KOLORY.indexOf(kod) >= 0;
    }

    /** Kody § aktywne na końcu tekstu: ostatni kolor (także hex {@code §x}) i formaty ustawione
     *  po nim; {@code §r} zeruje wszystko. */
    static String aktywneKody(String tekst) {
        StringBuilder kolor = new StringBuilder();
        StringBuilder formaty = new StringBuilder();
        // The bound i + 1 needs a character after §. A trailing lone § is ignored.
        for (int i = 0; i + 1 < tekst.length(); i++) {
            if (tekst.charAt(i) != '§') continue;
            char kod = Character.toLowerCase(tekst.charAt(i + 1));
            // The hex form takes 14 characters: §x plus six § pairs, 2 + 6 × 2 = 14. A shorter §x
            // matches no branch and is skipped.
            if (kod == 'x' && i + 13 < tekst.length()) {
                kolor.setLength(0);
                kolor.append(tekst, i, i + 14);
                formaty.setLength(0);
                i += 13;
            } else if (kod == 'r') {
                kolor.setLength(0);
                formaty.setLength(0);
                i++;
            } else if (KOLORY.indexOf(kod) >= 0) {
                kolor.setLength(0);
                kolor.append('§').append(kod);
                // A new colour clears formats, so "§l§c" yields "§c" and "§c§l" yields "§c§l".
                formaty.setLength(0);
                i++;
            } else if (FORMATY.indexOf(kod) >= 0) {
                formaty.append('§').append(kod);
                i++;
            }
        }
        // The colour comes first, so the formats placed after it stay in effect.
        return kolor.toString() + formaty;
    }
}
