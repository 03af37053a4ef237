package talrivo.client.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Emotki czatu.
 *
 * <p>Zamienia skróty tekstowe ({@code :D :) <3 :(} i ich warianty) oraz nazwy
 * w dwukropkach ({@code :usmiech:}) na glify Unicode, a glify z powrotem na
 * zapis tekstowy.
 */
public final class Emotki {

    /** Skróty tekstowe → glif, w kolejności sprawdzania. */
    private static final Map<String, String> TEKSTOWE = new LinkedHashMap<>();
    /** Nazwy (bez dwukropków) → glif. */
    private static final Map<String, String> SKROTY = new HashMap<>();
    /** Wstecz: glif → zapis preferowany (pierwszy skrót tekstowy albo {@code :nazwa:}). */
    private static final Map<String, String> WSTECZ = new HashMap<>();
    /** Znaki, które mogą stać zaraz po skrócie tekstowym. */
    private static final String PRZESTANKOWE = ".,!?;:)";

    static {
        // Text shortcuts must be registered before the names so WSTECZ keeps the text form, e.g.
        // the heart glyph reverses to "<3", not ":serce:". TEKSTOWE is tried in this insertion
        // order and the first entry that fits at a word boundary wins.
        tekstowe(0x1F621, ">:(", ">:-(");
        tekstowe(0x1F62D, ":'(", ":'-(", ";(");
        tekstowe(0x1F494, "</3");
        tekstowe(0x2764, "<3");
        tekstowe(0x1F603, ":D", ":-D", "=D");
        tekstowe(0x1F642, ":)", ":-)", "=)", "(:", ":]");
        tekstowe(0x1F609, ";)", ";-)");
        tekstowe(0x1F61B, ":P", ":p", ":-P", ":-p", "=P");
        tekstowe(0x1F61C, ";P", ";p", ";-P", ";-p");
        tekstowe(0x1F622, ":(", ":-(", "=(");
        tekstowe(0x1F62E, ":O", ":o", ":-O", ":-o");
        tekstowe(0x1F618, ":*", ":-*");
        tekstowe(0x1F60A, "^^", "^_^");
        tekstowe(0x1F44D, "(y)", "(Y)");
        tekstowe(0x1F44E, "(n)", "(N)");

        skroty(0x1F642, "usmiech");
        skroty(0x1F603, "radosc");
        skroty(0x1F604, "szczescie");
        skroty(0x1F600, "buzia");
        skroty(0x1F601, "szeroki");
        skroty(0x1F602, "smiech");
        skroty(0x1F609, "mrugniecie");
        skroty(0x1F60A, "zadowolony");
        skroty(0x1F60D, "zakochany");
        skroty(0x1F618, "buziak");
        skroty(0x1F61B, "jezyk");
        skroty(0x1F61C, "szalony");
        skroty(0x1F62E, "zdziwienie");
        skroty(0x1F622, "smutek");
        skroty(0x1F62D, "placz");
        skroty(0x1F621, "zlosc");
        skroty(0x1F44D, "kciuk");
        skroty(0x1F44E, "kciuk_dol");
        skroty(0x1F44C, "ok");
        skroty(0x1F44B, "czesc");
        skroty(0x1F64F, "prosze");
        skroty(0x1F4AA, "sila");
        skroty(0x1F494, "zlamane_serce");
        skroty(0x1F525, "ogien");
        skroty(0x1F389, "impreza");
        skroty(0x1F381, "prezent");
        skroty(0x1F480, "czaszka", "trup");
        skroty(0x1F440, "oczy");
        skroty(0x1F914, "mysle");
        skroty(0x1F634, "spanie");
        skroty(0x1F973, "swieto");
        skroty(0x1F91D, "uscisk");

        // Gaming — to mamy z Minecraftem wspólne.
        skroty(0x1F3AE, "pad");
        skroty(0x1F6E1, "tarcza");
        skroty(0x1F48E, "diament");
        skroty(0x1F332, "drzewo");
        skroty(0x1F3E0, "dom");
        skroty(0x1F4B0, "kasa");
        skroty(0x1F4E6, "skrzynia");
        skroty(0x1F451, "korona");
        skroty(0x2694, "miecz");
        skroty(0x2764, "serce");
        skroty(0x2B50, "gwiazdka");
        skroty(0x2728, "iskry");
        skroty(0x2705, "tak");
        skroty(0x274C, "nie");
        skroty(0x2757, "wykrzyknik");
        skroty(0x2753, "pytanie");
        skroty(0x26CF, "kilof");
    }

    private Emotki() {
    }

    /** Rejestruje skróty tekstowe glifu; pierwszy z nich trafia do mapy wstecznej. */
    private static void tekstowe(int cp, String... zapisy) {
        // Code points above U+FFFF become a two-char surrogate pair here.
        String glif = new String(Character.toChars(cp));
        for (String z : zapisy) TEKSTOWE.put(z, glif);
        // At least one notation is required; zapisy[0] on an empty array throws.
        WSTECZ.putIfAbsent(glif, zapisy[0]);
    }

    /** Rejestruje nazwy glifu; pierwsza, w dwukropkach, trafia do mapy wstecznej,
     *  o ile glif nie ma już tam skrótu tekstowego. */
    private static void skroty(int cp, String... nazwy) {
        String glif = new String(Character.toChars(cp));
        // Lookups lowercase the name first, so names must be registered in lower case to be found;
        // a repeated name overwrites the earlier glyph.
        for (String nazwa : nazwy) SKROTY.put(nazwa, glif);
        WSTECZ.putIfAbsent(glif, ":" + nazwy[0] + ":");
    }

    /** Glif po nazwie (bez względu na wielkość liter), albo {@code null}. */
    public static String glif(String nazwa) {
        return nazwa == null ? null : SKROTY.get(nazwa.toLowerCase(Locale.ROOT));
    }

    /** Wszystkie nazwy, alfabetycznie. */
    public static List<String> nazwySkrotow() {
        return SKROTY.keySet().stream().sorted().toList();
    }

    /** Podmiana nazw w dwukropkach i skrótów tekstowych na glify. */
    public static String zamien(String tekst) {
        if (tekst == null || tekst.isEmpty()) return tekst;
        StringBuilder wynik = new StringBuilder(tekst.length());
        int i = 0;
        int n = tekst.length();
        while (i < n) {
            char c = tekst.charAt(i);
            // :nazwa: — liczą się tylko znane nazwy, więc inne pary dwukropków zostają.
            if (c == ':') {
                int koniec = tekst.indexOf(':', i + 1);
                // Rejects "::" and names longer than 19 chars (koniec - i <= 20). On a miss only
                // the first colon is copied, so the closing one can open the next name:
                // "a:b:usmiech:" leaves ":b" and replaces ":usmiech:".
                if (koniec > i + 1 && koniec - i <= 20) {
                    String glif = SKROTY.get(tekst.substring(i + 1, koniec).toLowerCase(Locale.ROOT));
                    if (glif != null) {
                        wynik.append(glif);
                        i = koniec + 1;
                        continue;
                    }
                }
            }
            // Skrót tekstowy tylko na początku słowa.
            if (i == 0 || Character.isWhitespace(tekst.charAt(i - 1))) {
                int koniec = -1;
                String glif = null;
                for (Map.Entry<String, String> e : TEKSTOWE.entrySet()) {
                    String zapis = e.getKey();
                    if (!tekst.startsWith(zapis, i)) continue;
                    // Powtórzony ostatni znak zapisu (:DDD) należy do skrótu.
                    int k = i + zapis.length();
                    char ostatni = zapis.charAt(zapis.length() - 1);
                    while (k < n && tekst.charAt(k) == ostatni) k++;
                    // The shortcut must end at text end, whitespace or one of PRZESTANKOWE; ":Dx"
                    // stays as typed and the next entry is tried.
                    if (k == n || Character.isWhitespace(tekst.charAt(k))
                            || PRZESTANKOWE.indexOf(tekst.charAt(k)) >= 0) {
                        koniec = k;
                        glif = e.getValue();
                        break;
                    }
                }
                if (glif != null) {
                    wynik.append(glif);
                    i = koniec;
                    continue;
                }
            }
            wynik.append(c);
            i++;
        }
        return wynik.toString();
    }

    /** Zamiana znanych glifów z powrotem na zapis tekstowy; selektor wariantu
     *  U+FE0F jest pomijany. */
    public static String naTekst(String tekst) {
        if (tekst == null || tekst.isEmpty()) return tekst;
        StringBuilder wynik = new StringBuilder(tekst.length());
        int dlugosc;
        // Stepping by code point length looks surrogate pairs up as one glyph; all registered
        // glyphs are single code points.
        for (int i = 0; i < tekst.length(); i += dlugosc) {
            int cp = tekst.codePointAt(i);
            dlugosc = Character.charCount(cp);
            String zapis = WSTECZ.get(tekst.substring(i, i + dlugosc));
            if (zapis != null) {
                wynik.append(zapis);
            } else if (cp != 0xFE0F) {
                wynik.appendCodePoint(cp);
            }
        }
        return wynik.toString();
    }
}
