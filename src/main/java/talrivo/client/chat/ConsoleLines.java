package talrivo.client.chat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;

import talrivo.client.gateway.GatewaySession;

/**
 * Ostatnie komunikaty od serwera (najwyżej {@link #LIMIT} linii).
 */
public final class ConsoleLines {

    /**
     * Past 40 lines the oldest are dropped first.
     */
    private static final int LIMIT = 40;

    /**
     * Pojedyncza linia z czasem dodania i numerem najnowszej wiadomości czatu
     * w chwili dodania ({@code poWiadomosci}).
     */
    public record Linia(Component tresc, String tekst, long czas, long poWiadomosci,
            long walka, Rodzaj rodzaj, long slub) {}

    /** Skąd przyszła linia. */
    public enum Rodzaj { SERWER, SMIERC, SLUB }

    private static final Deque<Linia> LINIE = new ArrayDeque<>();

    private ConsoleLines() {}

    /** Wariant dla zwykłego tekstu. */
    public static void add(String text) {
        add(Component.literal(text == null ? "" : text), 0L);
    }

    public static void add(Component tresc) {
        add(tresc, 0L);
    }

    public static void add(String text, long walka) {
        add(Component.literal(text == null ? "" : text), walka);
    }

    public static void add(Component tresc, long walka) {
        add(tresc, walka, Rodzaj.SERWER);
    }

    public static void add(Component tresc, long walka, Rodzaj rodzaj) {
        add(tresc, walka, rodzaj, 0L);
    }

    public static void add(Component tresc, long walka, Rodzaj rodzaj, long slub) {
        if (tresc == null) return;
        String text = tresc.getString();
        // Null or blank content stores nothing, so add("") and add((String) null) leave the list
        // unchanged.
        if (text.isBlank()) return;
        // Numer najnowszej wiadomości czatu; -1 bez aktywnej sesji.
        long poWiadomosci = GatewaySession.active()
                .map(s -> s.chat().newestId()).orElse(-1L);
        System.out.println("[TalriVo] odpowiedź serwera: " + text);
        // Negative walka and slub are clamped to 0, and a null kind becomes SERWER.
        LINIE.addLast(new Linia(tresc, text, System.currentTimeMillis(), poWiadomosci, Math.max(0, walka),
                rodzaj == null ? Rodzaj.SERWER : rodzaj, Math.max(0, slub)));
        while (LINIE.size() > LIMIT) LINIE.pollFirst();
    }

    /** Linie z ostatnich maxAgeMillis. */
    public static List<Linia> recent(long maxAgeMillis) {
        long teraz = System.currentTimeMillis();
        List<Linia> swieze = new ArrayList<>();
        for (Linia wpis : LINIE) {
            // The age limit is inclusive: a line exactly maxAgeMillis old is still returned.
            if (teraz - wpis.czas() <= maxAgeMillis) swieze.add(wpis);
        }
        return swieze;
    }

    /** Usuwa linie zawierające tekst (wiadomość usunięta przez serwer). */
    public static void usun(String tekst) {
        LINIE.removeIf(wpis -> wpis.tekst().contains(tekst));
    }

    public static void clear() {
        LINIE.clear();
    }
}
