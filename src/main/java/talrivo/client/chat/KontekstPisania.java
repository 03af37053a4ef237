package talrivo.client.chat;

import java.util.Locale;
import java.util.Set;

/**
 * Rozpoznaje, do kogo jest kierowany wpis czatu — sama decyzja, bez Minecrafta.
 */
public final class KontekstPisania {

    public enum Tryb {
        CZAT,        // zwykły czat
        KOMENDY,     // komenda
        ROZMOWA,     // /msg, /w — pierwszy wyraz to nick
        GRUPA        // wpis z przedrostkiem grupy
    }

    /** Wynik rozpoznania. {@code prefiks} to liczba początkowych znaków wpisu
     *  zajętych przez przedrostek grupy ({@code GRUPA}) albo komendę z nickiem
     *  ({@code ROZMOWA}); dla {@code CZAT} i {@code KOMENDY} wynosi 0. */
    public record Wynik(Tryb tryb, String nick, int prefiks) {
    }

    /** Komendy wiadomości prywatnej. */
    private static final String[] ROZMOWA = {"/msg ", "/w "};
    private static final Set<String> ODPOWIEDZ = Set.of("/r ", "/reply ", "/odpowiedz ");

    private KontekstPisania() {
    }

    /**
     * Dla wpisu {@code /r }, {@code /reply } lub {@code /odpowiedz } zwraca początek
     * {@code /msg} do ostatniego rozmówcy, inaczej {@code null}.
     */
    public static String odpowiedz(String tekst, String ostatni) {
        if (tekst == null || ostatni == null || ostatni.isBlank()) return null;
        // Exact match including the trailing space, case-insensitive: "/r" alone or "/r hi" gives
        // null.
        return ODPOWIEDZ.contains(tekst.toLowerCase(Locale.ROOT)) ? "/msg " + ostatni + " " : null;
    }

    /** Rozpoznanie bez znajomości własnego nicku. */
    public static Wynik rozpoznaj(String tekst, String przedrostekGrupy, boolean maGrupe) {
        return rozpoznaj(tekst, przedrostekGrupy, maGrupe, null);
    }

    public static Wynik rozpoznaj(String tekst, String przedrostekGrupy, boolean maGrupe, String ja) {
        String t = tekst == null ? "" : tekst;
        // The group prefix is checked before commands, so it wins even if it starts with "/"; it
        // must be non-null whenever maGrupe is true.
        if (maGrupe && t.startsWith(przedrostekGrupy)) {
            return new Wynik(Tryb.GRUPA, null, przedrostekGrupy.length());
        }
        if (!t.startsWith("/")) {
            return new Wynik(Tryb.CZAT, null, 0);
        }
        String male = t.toLowerCase(Locale.ROOT);
        for (String p : ROZMOWA) {
            if (male.startsWith(p)) {
                int koniecNicku = t.indexOf(' ', p.length());
                // Needs a non-empty nick followed by a space: "/msg Bob" or "/msg  Bob" stay
                // KOMENDY. For "/msg Bob hi" prefiks is 9, the start of the message text.
                if (koniecNicku > p.length()) {
                    String nick = t.substring(p.length(), koniecNicku);
                    // Wiadomość do samego siebie traktujemy jak zwykłą komendę.
                    return ja != null && ja.equalsIgnoreCase(nick)
                            ? new Wynik(Tryb.KOMENDY, null, 0)
                            : new Wynik(Tryb.ROZMOWA, nick, koniecNicku + 1);
                }
            }
        }
        return new Wynik(Tryb.KOMENDY, null, 0);
    }
}
