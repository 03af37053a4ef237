package talrivo.client.chat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;

import talrivo.client.gateway.GatewaySession;

/**
 * Podpowiedzi nicków graczy.
 *
 * <p>Kolejność: najpierw gracze z tablicy graczy (online), potem znane nicki
 * i odpowiedzi usługi gatewaya.
 */
public final class NickiGraczy {
    /**
     * Odpowiedź usługi krótsza od tej liczby nicków jest pełna, więc obejmuje
     * też dłuższe prefiksy.
     */
    public static final int Z_USLUGI = 10;

    /** Co ile czyszczona jest pamięć odpowiedzi usługi. */
    private static final long WAZNOSC_MS = 5L * 60L * 1000L;
    // Prefiks (małymi literami) -> nicki zwrócone przez usługę.
    private static final Map<String, List<String>> ODPOWIEDZI = new HashMap<>();
    // Prefiksy, o które już zapytano.
    private static final Set<String> ZAPYTANE = new HashSet<>();
    // Prefiksy czekające na odpowiedź, w kolejności wysłania.
    private static final ArrayDeque<String> CZEKAJA = new ArrayDeque<>();
    /**
     * Starts at 0, so the first query clears the caches and sets this.
     */
    private static long odswiezone;
    // Do kiedy zapytania są wstrzymane po odpowiedzi o przekroczonym limicie.
    private static long wstrzymaneDo;

    private NickiGraczy() {
    }

    /**
     * Nicki zaczynające się od wpisu: najpierw z {@code online}, potem z
     * {@code inne}, każda grupa alfabetycznie; najwyżej {@code ile}.
     *
     * @param inne   nicki spoza tablicy graczy
     * @param pomin  nicki do pominięcia
     * @param ja     własny nick do pominięcia, albo {@code null}
     */
    public static List<String> dopasuj(String wpis,
                                       Collection<String> online,
                                       Collection<String> inne,
                                       Collection<String> pomin,
                                       String ja, int ile) {
        String szukane = wpis == null ? "" : wpis.strip().toLowerCase(Locale.ROOT);
        Set<String> bez = new HashSet<>();
        for (String p : pomin) {
            if (p != null) bez.add(p.toLowerCase(Locale.ROOT));
        }
        if (ja != null) bez.add(ja.toLowerCase(Locale.ROOT));
        // Also drops a nick typed out in full, since it equals the typed text.
        bez.add(szukane);   // nie podpowiadaj tego, co już wpisane
        List<String> wynik = new ArrayList<>();
        for (Collection<String> grupa : List.of(online, inne)) {
            // Klucz małymi literami, w wyniku oryginalny zapis nicku.
            TreeMap<String, String> pasujace = new TreeMap<>();
            for (String nick : grupa) {
                if (nick == null || nick.isEmpty()) continue;
                String male = nick.toLowerCase(Locale.ROOT);
                if (male.startsWith(szukane) && !bez.contains(male)) {
                    // Of several case variants of one nick, the first spelling seen is kept.
                    pasujace.putIfAbsent(male, nick);
                }
            }
            for (Map.Entry<String, String> w : pasujace.entrySet()) {
                // ile of 0 or less gives an empty list.
                if (wynik.size() >= ile) return wynik;
                wynik.add(w.getValue());
                // A nick already taken from online is thereby skipped in inne.
                bez.add(w.getKey());
            }
        }
        return wynik;
    }

    /**
     * Czy pytać usługę o prefiks: długość 2–16, jeszcze nie pytany i nie pokryty
     * przez zapamiętaną odpowiedź dla tego samego prefiksu albo pełną odpowiedź
     * dla krótszego.
     */
    static boolean trzebaZapytac(String wpis, Map<String, List<String>> odpowiedzi, Set<String> zapytane) {
        String w = wpis == null ? "" : wpis.strip().toLowerCase(Locale.ROOT);
        if (w.length() < 2 || w.length() > 16) return false;
        if (zapytane.contains(w)) return false;
        for (Map.Entry<String, List<String>> o : odpowiedzi.entrySet()) {
            if (w.startsWith(o.getKey())
                    && (o.getKey().equals(w) || o.getValue().size() < Z_USLUGI)) {
                return false;
            }
        }
        return true;
    }

    /** Zapamiętana odpowiedź usługi dla najdłuższego prefiksu wpisu (pusta, gdy brak). */
    static List<String> zPamieci(String wpis, Map<String, List<String>> odpowiedzi) {
        String w = wpis == null ? "" : wpis.strip().toLowerCase(Locale.ROOT);
        String najdluzszy = null;
        for (String p : odpowiedzi.keySet()) {
            if (w.startsWith(p) && (najdluzszy == null || p.length() > najdluzszy.length())) {
                najdluzszy = p;
            }
        }
        // The stored list can hold nicks that do not match the longer input; dopasuj filters them.
        return najdluzszy == null ? List.of() : odpowiedzi.get(najdluzszy);
    }

    /** Wszystkie nicki z aktualnej tablicy graczy. */
    public static List<String> online() {
        List<String> wynik = new ArrayList<>();
        ClientPacketListener połączenie = Minecraft.getInstance().getConnection();
        if (połączenie != null) {
            for (PlayerInfo info : połączenie.getOnlinePlayers()) {
                String nick = info.getProfile().name();
                if (nick != null) wynik.add(nick);
            }
        }
        return wynik;
    }

    /** Czy gracz o danym nicku (bez względu na wielkość liter) jest na tablicy graczy. */
    public static boolean czyOnline(String nick) {
        ClientPacketListener połączenie = Minecraft.getInstance().getConnection();
        return połączenie != null
                && nick != null
                && połączenie.getPlayerInfoIgnoreCase(nick) != null;
    }

    /** Mój własny nick, albo {@code null} poza grą. */
    public static String ja() {
        LocalPlayer gracz = Minecraft.getInstance().player;
        return gracz == null ? null : gracz.getGameProfile().name();
    }

    /** Czy dany nick to ja? (case-insensitive) */
    public static boolean toJa(String nick) {
        String ja = ja();
        return ja != null && nick != null && ja.equalsIgnoreCase(nick.strip());
    }

    /**
     * Podpowiedzi dla wpisu; w razie potrzeby pyta też usługę gatewaya.
     * Pusty wpis nie daje podpowiedzi.
     *
     * @param znane     znane nicki spoza tablicy graczy
     * @param bezSiebie czy pominąć własny nick
     * @param ile       najwyżej tyle podpowiedzi
     */
    public static List<String> podpowiedzi(String wpis,
                                           Collection<String> znane,
                                           Collection<String> pomin,
                                           boolean bezSiebie, int ile) {
        String w = wpis == null ? "" : wpis.strip();
        if (w.isEmpty()) return List.of();
        zapytajUsluge(w);
        List<String> inne = new ArrayList<>(znane);
        inne.addAll(zPamieci(w, ODPOWIEDZI));
        return dopasuj(w, online(), inne, pomin, bezSiebie ? ja() : null, ile);
    }

    /** Podpowiedzi bez dodatkowych nicków, najwyżej 50. */
    public static List<String> podpowiedzi(String wpis, boolean bezSiebie) {
        return podpowiedzi(wpis, List.of(), List.of(), bezSiebie, 50);
    }

    /** Wysyła zapytanie do usługi, jeśli jest potrzebne i sesja jest dopuszczona. */
    private static void zapytajUsluge(String wpis) {
        long teraz = System.currentTimeMillis();
        // The whole cache is cleared every five minutes, whatever the age of single entries; this
        // also empties CZEKAJA, so a null-prefix reply arriving afterwards finds nothing and is
        // dropped.
        if (teraz - odswiezone > WAZNOSC_MS) {
            wyczysc();
            odswiezone = teraz;
        }
        // While paused after a limit reply nothing is sent, and the prefix is not marked as asked.
        if (teraz < wstrzymaneDo) return;
        if (!trzebaZapytac(wpis, ODPOWIEDZI, ZAPYTANE)) return;
        GatewaySession sesja = GatewaySession.active().orElse(null);
        if (sesja == null || !sesja.isAdmitted()) return;
        // Lowercased so the key matches those of ODPOWIEDZI and ZAPYTANE.
        String w = wpis.toLowerCase(Locale.ROOT);
        // Marked asked before sending; only a limit reply makes the prefix askable again before
        // the next clear.
        ZAPYTANE.add(w);
        CZEKAJA.addLast(w);
        sesja.requestSuggestions(w);
    }

    /**
     * Odpowiedź usługi na zapytanie o prefiks ({@code null} = najstarsze
     * oczekujące zapytanie).
     *
     * @param limit odpowiedź o przekroczonym limicie: prefiks można zapytać
     *              ponownie, a zapytania są wstrzymane na 3 s
     */
    public static void odpowiedz(String prefiks, List<String> nicki, boolean limit) {
        // A null prefix is paired with the oldest pending query, so replies without a prefix must
        // come back in send order.
        String p = prefiks == null ? CZEKAJA.pollFirst() : prefiks.toLowerCase(Locale.ROOT);
        if (prefiks != null) CZEKAJA.remove(p);
        if (p == null) return;
        if (limit) {
            // A limit reply stores nothing; querying pauses for 3 s.
            ZAPYTANE.remove(p);
            wstrzymaneDo = System.currentTimeMillis() + 3_000L;
            return;
        }
        ODPOWIEDZI.put(p, List.copyOf(nicki));
    }

    /** Czyści pamięć odpowiedzi i zapytań. */
    public static void wyczysc() {
        ODPOWIEDZI.clear();
        ZAPYTANE.clear();
        CZEKAJA.clear();
    }
}
