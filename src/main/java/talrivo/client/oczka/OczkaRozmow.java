/*
 * Keeps the HUD stack of bubbles above the drop: one mail bubble at the bottom and one bubble per
 * player above it. Clicks and teleport-request keys are routed to the bubbles, bottom first. It
 * also tracks private messages: the last private correspondent, a pending nick for a new 1:1
 * conversation, unread counts waiting for history, and messages received while idle. The player
 * bubbles, the pending counts and the idle list are guarded by the class monitor, which the static
 * synchronized methods and the synchronized blocks share. Live-message records use a concurrent
 * map, and wyczysc clears everything at the end of a session.
 */
package talrivo.client.oczka;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import talrivo.client.chat.ChatMessage;
import talrivo.client.chat.Conversation;
import talrivo.client.chat.OstatniRozmowca;
import talrivo.client.gateway.GatewaySession;
import talrivo.client.kropelka.BezczynnoscKlienta;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.common.network.poczta.PocztaCzekaPayload;
import talrivo.common.network.poczta.PocztaNowaPayload;
import talrivo.common.network.teleport.ProsbaTeleportuPayload;

/**
 * Element HUD {@code talrivo:oczka_rozmow}: stos oczek przy lewej krawedzi, nad kropelka — oczko
 * poczty na dole, nad nim oczka graczy (prosby o teleport, odliczanie). Rozdziela klawisze
 * i klikniecia do oczek, pamieta ostatniego rozmowce i zbiera wiadomosci z czasu nieobecnosci.
 */
public final class OczkaRozmow implements HudElement {

    /** Odstep miedzy oczkami w stosie i nad kropelka. */
    static final int ODSTEP = 6;

    /**
     * There is a single mail bubble; it is always first in the stack, and wyczysc only resets it.
     */
    private static final OczkoPoczty POCZTA = new OczkoPoczty();
    /** Oczka graczy po nicku (male litery), w kolejnosci pojawienia sie. */
    private static final Map<String, OczkoGracza> GRACZE = new LinkedHashMap<>();
    /**
     * Remembers the last 1:1 correspondent other than us, fed by both live messages and history.
     */
    private static final OstatniRozmowca OSTATNI = new OstatniRozmowca();

    /** Nick, do ktorego wlasnie piszemy; nowa rozmowa 1:1 dostaje go jako nick rozmowcy. */
    private static volatile String oczekiwany;
    /** Nieprzeczytane z listy rozmow, czekajace na historie tych rozmow. */
    private static final Map<Long, Integer> ZALEGLE = new LinkedHashMap<>();
    /** Numery wiadomosci do gracza, ktore przyszly, gdy byl bezczynny. */
    private static final List<Long> POD_NIEOBECNOSC = new ArrayList<>();
    /**
     * Numery wiadomosci, ktore przyszly na zywo, z sesja i tym, czy gracz byl w grze: w tej samej sesji
     * i tym samym stanie nie sa zalegle; te z menu zapowiada dopiero historia po wejsciu do gry
     * i zapisuje je tu, by kazda zalegla zapowiedziec raz.
     */
    private static final Map<Long, Map.Entry<GatewaySession, Boolean>> NA_ZYWO = new ConcurrentHashMap<>();

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Screen ekran = Minecraft.getInstance().gui.screen();
        // Bez ekranu albo na zwyklym czacie; wlasny ekran czatu rysuje oczka sam.
        if (ekran != null && !(ekran instanceof ChatScreen)) {
            return;
        }
        if (ekran instanceof talrivo.client.gui.ChatScreen) {
            return;
        }
        rysuj(graphics);
    }

    /** Oczka od dolu do gory: poczta, potem gracze. */
    private static synchronized List<Oczko> oczka() {
        // A fresh list built under the monitor, so callers iterate it without holding the lock
        // while bubbles draw or handle input.
        List<Oczko> wszystkie = new ArrayList<>();
        wszystkie.add(POCZTA);
        wszystkie.addAll(GRACZE.values());
        return wszystkie;
    }

    /** Rysuje stos oczek nad kropelka. */
    public static void rysuj(GuiGraphicsExtractor graphics) {
        boolean czat = KropelkaHud.czatOtwarty();
        // Bubbles stack upward from ODSTEP above the drop's top. Each draw returns its new top
        // edge, and the next bubble starts ODSTEP above it. Example: with the drop's top at 200
        // the mail bubble draws up from 194; if its top is 180, the next bubble draws up from 174.
        int dol = KropelkaHud.gornaKrawedz(graphics.guiHeight()) - ODSTEP;
        for (Oczko oczko : oczka()) {
            int gora = oczko.rysuj(graphics, dol, czat);
            // An oczko that was not drawn returns dol itself and takes no room.
            if (gora != dol) {
                dol = gora - ODSTEP;
            }
        }
    }

    /** Gorna krawedz stosu z ostatniej klatki; bez oczek — gorna krawedz kropelki. */
    public static int gornaKrawedz(int guiHeight) {
        int gora = KropelkaHud.gornaKrawedz(guiHeight);
        for (Oczko oczko : oczka()) {
            int k = oczko.gornaKrawedz();
            // MIN_VALUE marks a bubble that was not drawn in the last frame. The smallest y is the
            // highest edge.
            if (k != Integer.MIN_VALUE) {
                gora = Math.min(gora, k);
            }
        }
        return gora;
    }

    /** Klikniecie w ktores oczko; zwraca, czy zostalo zuzyte. */
    public static boolean klikniecie(double mx, double my) {
        // Bottom-up order: the mail bubble gets the click first, and the first bubble to consume
        // it ends the search.
        for (Oczko oczko : oczka()) {
            if (oczko.klikniecie(mx, my)) {
                return true;
            }
        }
        return false;
    }

    /** Klawisze odpowiedzi na prosbe o teleport; zwraca, czy klawisz zostal zuzyty. */
    public static boolean przechwytuje(KeyEvent zdarzenie) {
        for (Oczko oczko : oczka()) {
            if (oczko instanceof OczkoGracza gracz && gracz.przechwytuje(zdarzenie)) {
                return true;
            }
        }
        return false;
    }

    /** Przy wlasnym czacie na pelnym panelu oczka nie pokazuja podgladu historii. */
    public static boolean bezPodgladow() {
        return Minecraft.getInstance().gui.screen() instanceof talrivo.client.gui.ChatScreen czat
                && czat.pelnyPanel();
    }

    // --- prosby o teleport i odliczanie ------------------------------------------------

    private static synchronized OczkoGracza gracz(String nick) {
        // The key is lowercased with the root locale, but the bubble keeps the nick as it was
        // first seen.
        return GRACZE.computeIfAbsent(nick.toLowerCase(Locale.ROOT), k -> new OczkoGracza(nick));
    }

    private static synchronized OczkoGracza znany(String nick) {
        return nick == null ? null : GRACZE.get(nick.toLowerCase(Locale.ROOT));
    }

    public static void prosba(ProsbaTeleportuPayload ladunek) {
        // A null nick is treated as the empty nick, which still gets a bubble of its own.
        String nick = ladunek.nick() == null ? "" : ladunek.nick();
        // KONIEC for a player without an oczko has nothing to close.
        if (ladunek.stan() == ProsbaTeleportuPayload.Stan.KONIEC && znany(nick) == null) {
            return;
        }
        gracz(nick).prosba(ladunek);
    }

    /** Odliczanie do skoku u gracza z oczkiem; zwraca false, gdy takiego oczka nie ma. */
    public static boolean odliczanie(UUID glowa, String cel, int sekund) {
        // The countdown goes only to a bubble that already exists for the target; none is created.
        OczkoGracza oczko = znany(cel);
        if (oczko == null) {
            return false;
        }
        oczko.odliczanie(glowa, cel, sekund);
        return true;
    }

    /** Koniec odliczania; zwraca false, gdy zadne oczko nie odliczalo. */
    public static boolean koniecOdliczania(boolean skok) {
        boolean bylo = false;
        // Every bubble that is counting down is ended, not just the first.
        for (Oczko oczko : oczka()) {
            if (oczko instanceof OczkoGracza gracz && gracz.odlicza()) {
                gracz.koniecOdliczania(skok);
                bylo = true;
            }
        }
        return bylo;
    }

    // --- poczta ------------------------------------------------------------------------

    public static void pocztaLiczniki(PocztaCzekaPayload ladunek) {
        POCZTA.liczniki(ladunek);
    }

    public static void pocztaNowa(PocztaNowaPayload ladunek) {
        POCZTA.nowa(ladunek);
    }

    // --- rozmowy -----------------------------------------------------------------------

    /** Nick ostatniego rozmowcy prywatnego albo {@code null}. */
    public static String ostatniRozmowca() {
        return OSTATNI.nick();
    }

    /** Piszemy do gracza: nowa rozmowa 1:1 dostanie jego nick. */
    public static void oczekujRozmowy(String nick) {
        // A blank nick clears the pending nick; any other nick is stored stripped.
        oczekiwany = nick == null || nick.isBlank() ? null : nick.strip();
    }

    /** Otwiera pisanie do gracza: rozmowa prywatna i czat z {@code /msg nick} w polu. */
    public static void pisz(GatewaySession sesja, String nick) {
        oczekujRozmowy(nick);
        // The pending nick is set before the conversation opens, so the first message of a new 1:1
        // conversation can be named by it.
        sesja.openPrivate(nick);
        Minecraft.getInstance().gui.setScreen(
                new talrivo.client.gui.ChatScreen(sesja, null, "/msg " + nick.strip() + " "));
    }

    /** Nowa wiadomosc w rozmowie. */
    public static void wiadomosc(GatewaySession sesja, Conversation rozmowa, ChatMessage wiadomosc) {
        if (rozmowa == null || rozmowa.isPublic() || wiadomosc.system()) {
            return;
        }
        // Recorded with the current session and in-game flag before the filtering below, so a
        // later history in the same state skips this message.
        NA_ZYWO.put(wiadomosc.id(), naZywo(sesja));
        String ja = sesja.username();
        // Own messages are recognised by a case-insensitive match with the session's username.
        // With no username, nothing counts as own.
        boolean moja = ja != null && ja.equalsIgnoreCase(wiadomosc.author());
        if (!rozmowa.isGroup()) {
            String czekam = oczekiwany;
            // Our own first message names the 1:1 conversation that has no participants yet.
            if (moja && czekam != null && sesja.chat().nickRozmowy(rozmowa) == null) {
                sesja.chat().ustawNickRozmowy(rozmowa.id(), czekam);
                oczekiwany = null;
            }
            if (!moja) {
                // Only incoming 1:1 messages update the last correspondent; group messages never
                // do.
                OSTATNI.zanotuj(wiadomosc.author(), wiadomosc.id());
            }
        }
        // Incoming messages from any private conversation, group ones included, are collected
        // while the client is idle.
        if (!moja && BezczynnoscKlienta.jestAfk()) {
            synchronized (OczkaRozmow.class) {
                POD_NIEOBECNOSC.add(wiadomosc.id());
            }
        }
    }

    /**
     * Lista rozmow: rozmowy niepubliczne z nieprzeczytanymi prosza o historie, ktora potem
     * trafia na czat jako zalegle.
     */
    public static void rozmowy(GatewaySession sesja, Map<Long, Integer> nieprzeczytane) {
        for (Map.Entry<Long, Integer> wpis : nieprzeczytane.entrySet()) {
            Conversation rozmowa = sesja.chat().get(wpis.getKey());
            // Public conversations, conversations unknown to the session, and zero or negative
            // counts are skipped and ask for no history.
            if (rozmowa == null || rozmowa.isPublic() || wpis.getValue() <= 0) {
                continue;
            }
            synchronized (OczkaRozmow.class) {
                // A later list for the same conversation overwrites the count before its history
                // arrives.
                ZALEGLE.put(rozmowa.id(), wpis.getValue());
            }
            sesja.requestHistory(rozmowa);
        }
    }

    /** Historia rozmowy: ostatnie nieprzeczytane z listy rozmow wchodza na czat jako zalegle. */
    public static void historia(GatewaySession sesja, Conversation rozmowa) {
        if (rozmowa == null) {
            return;
        }
        Integer ile;
        synchronized (OczkaRozmow.class) {
            // Removing the count means each list leads to at most one announcement; a history with
            // no pending count is ignored.
            ile = ZALEGLE.remove(rozmowa.id());
        }
        if (ile == null) {
            return;
        }
        List<ChatMessage> wiadomosci = rozmowa.messages();
        List<Long> numery = new ArrayList<>();
        String ja = sesja.username();
        // Only the last ile messages are examined: with 10 messages and a count of 3, that is
        // indices 7 to 9. Skipped messages still use up the window.
        for (int i = Math.max(0, wiadomosci.size() - ile); i < wiadomosci.size(); i++) {
            ChatMessage m = wiadomosci.get(i);
            // A message seen live in the same session and the same in-game state was already
            // shown, so it is not late. One seen in the menu counts as late once the player is in
            // the world.
            if (m.system() || (ja != null && ja.equalsIgnoreCase(m.author())) || naZywo(sesja).equals(NA_ZYWO.get(m.id()))) {
                continue;
            }
            numery.add(m.id());
            // Marking the message as seen in the current state stops a repeated history from
            // announcing it again.
            NA_ZYWO.put(m.id(), naZywo(sesja));
            if (!rozmowa.isGroup()) {
                OSTATNI.zanotuj(m.author(), m.id());
            }
        }
        if (numery.isEmpty()) {
            return;
        }
        // Late messages go into the chat with the current time, and the drop announces them with
        // their count.
        sesja.chat().wpuscZalegle(numery, System.currentTimeMillis());
        KropelkaHud.nieobecnosc(zdanie(numery.size()), numery);
    }

    /** Gdzie wiadomosc przychodzi teraz: sesja i czy gracz jest w grze. */
    private static Map.Entry<GatewaySession, Boolean> naZywo(GatewaySession sesja) {
        // Map.entry equality compares both the session and the flag, so the same session gives
        // different entries in the menu and in the world.
        return Map.entry(sesja, Minecraft.getInstance().level != null);
    }

    /** Co tik w swiecie: oczka graczy bez sprawy i bez nieprzeczytanych znikaja ze stosu. */
    public static synchronized void tik(Minecraft klient) {
        // Bubbles for which istnieje is true, or that have any unread, stay. Removal goes through
        // the values view.
        GRACZE.values().removeIf(o -> !o.istnieje() && o.nieprzeczytane() == 0);
    }

    /** Powrot z bezczynnosci: kropelka podsumowuje wiadomosci z tego czasu. */
    public static void powrot() {
        List<Long> numery;
        synchronized (OczkaRozmow.class) {
            // Copies and clears under the monitor, then announces outside it.
            numery = List.copyOf(POD_NIEOBECNOSC);
            POD_NIEOBECNOSC.clear();
        }
        if (!numery.isEmpty()) {
            KropelkaHud.nieobecnosc(zdanie(numery.size()), numery);
        }
    }

    static String zdanie(int ile) {
        // A count of 1 takes the singular ending; every other count takes the same plural ending.
        return "Gdy cię nie było: " + ile + (ile == 1 ? " wiadomość" : " wiadomości") + " do ciebie.";
    }

    /** Koniec sesji: wszystkie oczka i zapamietane rozmowy od zera. */
    public static synchronized void wyczysc() {
        // Zero counters are applied first, then the mail bubble's own state is reset.
        POCZTA.liczniki(new PocztaCzekaPayload(false, 0, 0, 0));
        POCZTA.wyczysc();
        GRACZE.clear();
        OSTATNI.wyczysc();
        oczekiwany = null;
        ZALEGLE.clear();
        POD_NIEOBECNOSC.clear();
        NA_ZYWO.clear();
    }
}
