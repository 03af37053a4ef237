package talrivo.client.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Podświetlanie wzmianek w wiadomościach: każdy {@code @nick} i każdy znany {@code #tag}
 * grupy (z {@link TagiGrup}) dostaje kolor §b.
 */
public final class Wzmianki {
    private Wzmianki() {}

    /** {@code @nick} — 3 do 16 znaków nicka. */
    private static final Pattern WZMIANKA = Pattern.compile("@([A-Za-z0-9_]{3,16})(?![A-Za-z0-9_])");

    /** Znacznik grupy {@code #tag} — 2 do 5 liter lub cyfr. */
    private static final Pattern TAG = Pattern.compile("(?<![\\p{L}\\p{N}_])#([\\p{L}\\p{N}]{2,5})(?![\\p{L}\\p{N}_])");

    /** Kolor wzmianki (cyjan) i powrót do domyślnego formatowania. */
    static final String STYL = "§b", KONIEC = "§r";

    /** Już podświetlona wzmianka lub tag w tekście. */
    private static final Pattern WYROZNIONA = Pattern.compile("§b(?:@[A-Za-z0-9_]{3,16}|#[\\p{L}\\p{N}]{2,5})§r");

    /** Podświetla każdy @nick i każdy znany #tag. */
    public static String wyroznij(String tekst) {
        if (tekst == null || (tekst.indexOf('@') < 0 && tekst.indexOf('#') < 0)) return tekst;
        // @nick must be 3–16 characters and not followed by a nick character, so a 17-character
        // name isn't matched at all. There is no lookbehind, so an @ inside a word still counts.
        Matcher m = WZMIANKA.matcher(tekst);
        StringBuilder wynik = new StringBuilder();
        while (m.find())
            m.appendReplacement(wynik, Matcher.quoteReplacement(STYL + m.group() + KONIEC));
        m.appendTail(wynik);
        // #tag must stand alone and be 2–5 letters or digits; "#abcdef" doesn't match.
        Matcher t = TAG.matcher(wynik.toString());
        StringBuilder zTagami = new StringBuilder();
        while (t.find()) {
            // Unknown tags are written back unchanged.
            String zamiana = TagiGrup.znany(t.group(1)) ? STYL + t.group() + KONIEC : t.group();
            t.appendReplacement(zTagami, Matcher.quoteReplacement(zamiana));
        }
        t.appendTail(zTagami);
        return zTagami.toString();
    }

    /** Czy tekst woła grupę o danym tagu (bez rozróżniania wielkości liter). */
    public static boolean wolaGrupe(String tekst, String tag) {
        if (tekst == null || tag == null || tag.isEmpty() || tekst.indexOf('#') < 0) return false;
        Matcher t = TAG.matcher(tekst);
        while (t.find()) if (t.group(1).equalsIgnoreCase(tag)) return true;
        return false;
    }

    /** Czy tekst wspomina danego gracza (bez rozróżniania wielkości liter, z @ lub bez). */
    public static boolean wspomina(String tekst, String nick) {
        if (tekst == null || nick == null || nick.isEmpty()) return false;
        // The nick is quoted, so regex characters in it are literal. The @ is optional, and
        // surrounding nick characters rule out partial matches. The pattern is compiled on every
        // call.
        return Pattern.compile("(?<![A-Za-z0-9_])@?" + Pattern.quote(nick) + "(?![A-Za-z0-9_])",
                Pattern.CASE_INSENSITIVE).matcher(tekst).find();
    }

    /**
     * Przedziały podświetlonych wzmianek w wierszu (indeksy znaków, koniec wyłączny).
     * W wierszu bez § od razu pusta lista.
     */
    public static List<int[]> etykiety(String tekst) {
        List<int[]> wynik = new ArrayList<>();
        if (tekst == null || tekst.indexOf('§') < 0) return wynik;
        // Only the exact §b…§r form produced by wyroznij is found.
        Matcher m = WYROZNIONA.matcher(tekst);
        while (m.find()) wynik.add(new int[] { m.start(), m.end() });
        return wynik;
    }
}
