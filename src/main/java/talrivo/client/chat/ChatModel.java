package talrivo.client.chat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Przechowuje wszystkie konwersacje oraz aktualnie wybraną zakładkę.
 */
public final class ChatModel {

    /** Konwersacje po identyfikatorze, zachowująca kolejność dodania. */
    private final Map<Long, Conversation> conversations = new LinkedHashMap<>();

    /**
     * -1 means no chosen tab, and active() then falls back.
     */
    private long activeId = -1;

    /** Stan blokady powiadomień. */
    private boolean blokada;

    /** Najdłuższa nazwa grupy pokazywana w całości; dłuższe są ucinane. */
    private static final int NAZWA_GRUPY_MAKS = 14;

    /** Numery wiadomości z rozmów niepublicznych, które pokazujemy we wspólnym czacie. */
    private final Set<Long> naCzacie = ConcurrentHashMap.newKeySet();

    /** Numery wiadomości, które przyszły z backlogu. */
    private final Set<Long> zalegle = ConcurrentHashMap.newKeySet();

    /** Czas przyjęcia pierwszego backlogu; 0, póki go nie było. */
    private volatile long zalegleOd;

    /** Najmniejszy numer wiadomości, która przyszła na żywo. */
    private volatile long pierwszaNaZywo = Long.MAX_VALUE;

    /** Nicki rozmówców rozmów 1:1, używane gdy lista uczestników jest pusta. */
    private final Map<Long, String> nickiRozmow = new ConcurrentHashMap<>();

    /** Odnajduje konwersację albo tworzy nową. */
    public Conversation ensure(long id, String type, String name) {
        // An existing entry is returned as is, and the type and name passed here are then ignored.
        return conversations.computeIfAbsent(id, key -> new Conversation(key, type, name));
    }

    /**
     * Wgrywa listę rozmów od serwera. Rozmowy niepubliczne, których nie ma na liście,
     * znikają.
     */
    public void applyConversationList(List<Conversation> incoming) {
        for (Conversation entry : incoming) {
            Conversation existing = conversations.get(entry.id());
            if (existing == null) {
                Conversation created = ensure(entry.id(), entry.type(), entry.name());
                // A freshly created entry is replaced only when the server sends participants or a
                // newer last message. withMeta gives a new object, so it has to be put back into
                // the map.
                if (!entry.participants().isEmpty() || entry.lastMessageId() > created.lastMessageId()) {
                    created = created.withMeta(entry.type(), entry.name(), entry.participants(), entry.lastMessageId());
                    conversations.put(entry.id(), created);
                }
                // Creator and tag are set on whichever object ended up stored.
                created.setCreator(entry.creator());
                created.setTag(entry.tag());
                continue;
            }
            // Bez zmian - zostawiamy istniejący obiekt.
            if (Objects.equals(existing.type(), entry.type()) && Objects.equals(existing.name(), entry.name())
                    && Objects.equals(existing.participants(), entry.participants())
                    && existing.lastMessageId() >= entry.lastMessageId()
                    && Objects.equals(existing.creator(), entry.creator())
                    && Objects.equals(existing.tag(), entry.tag())) {
                continue;
            }
            // The object from withMeta replaces the stored one, so the previous instance is no
            // longer in the map.
            Conversation updated = existing.withMeta(entry.type(), entry.name(), entry.participants(),
                    entry.lastMessageId());
            updated.setCreator(entry.creator());
            updated.setTag(entry.tag());
            conversations.put(entry.id(), updated);
        }
        Set<Long> known = new HashSet<>();
        for (Conversation entry : incoming) {
            known.add(entry.id());
        }
        // Public conversations are kept even when missing from the list. An empty list removes
        // every non-public one.
        conversations.entrySet().removeIf(entry -> !known.contains(entry.getKey()) && !entry.getValue().isPublic());
    }

    public Conversation get(long id) {
        return conversations.get(id);
    }

    /** Rozmowy w kolejności: publiczne, grupy (po numerze), prywatne (od najnowszej). */
    public List<Conversation> conversations() {
        // Ties in rank: groups go by ascending id, while public and private ones go by newest last
        // message first.
        List<Conversation> ordered = new ArrayList<>(conversations.values());
        ordered.sort((first, second) -> {
            int rankFirst = first.isPublic() ? 0 : first.isGroup() ? 1 : 2;
            int rankSecond = second.isPublic() ? 0 : second.isGroup() ? 1 : 2;
            if (rankFirst != rankSecond) {
                return Integer.compare(rankFirst, rankSecond);
            }
            if (first.isGroup()) {
                return Long.compare(first.id(), second.id());
            }
            return Long.compare(second.lastMessageId(), first.lastMessageId());
        });
        return ordered;
    }

    /**
     * Etykieta rozmowy niepublicznej: nazwa grupy albo "PW" dla rozmowy prywatnej.
     * Dla publicznej lub nieznanej - null.
     */
    public String labelFor(long conversationId) {
        Conversation conversation = conversations.get(conversationId);
        if (conversation == null || conversation.isPublic()) {
            return null;
        }
        return conversation.isGroup() ? nazwaGrupy(conversation) : "PW";
    }

    /** Nazwa grupy do listy i linii rozmowy. Gdy nie ma własnej, zostaje "Grupa". */
    private static String nazwaGrupy(Conversation grupa) {
        String nazwa = grupa.name();
        if (nazwa == null || nazwa.isBlank()) return "Grupa";
        // A 20-character name becomes its first 13 characters plus "…", which is 14 in total.
        return nazwa.length() > NAZWA_GRUPY_MAKS
                ? nazwa.substring(0, NAZWA_GRUPY_MAKS - 1) + "…"
                : nazwa;
    }

    /** Nick drugiej strony rozmowy 1:1, albo null, póki nie znamy nikogo. */
    public String nickRozmowy(Conversation rozmowa) {
        // The first participant is taken as the other side. The remembered nick is used only while
        // the participant list is empty.
        return !rozmowa.participants().isEmpty()
                ? rozmowa.participants().get(0)
                : nickiRozmow.get(rozmowa.id());
    }

    /** Zapamiętuje nick rozmówcy; pusty nick jest pomijany. */
    public void ustawNickRozmowy(long rozmowa, String nick) {
        if (nick != null && !nick.isBlank()) nickiRozmow.put(rozmowa, nick);
    }

    /**
     * Podpis autora nad wiadomością: w grupie poprzedzony nazwą grupy, w prywatnej
     * "Ty → nick" albo "nick → Ty".
     */
    public String podpis(Conversation rozmowa, ChatMessage wiadomosc, String ja) {
        String autor = wiadomosc.author();
        if (rozmowa == null || rozmowa.isPublic()) {
            return autor;
        }
        if (rozmowa.isGroup()) {
            return "[" + nazwaGrupy(rozmowa) + "] " + autor;
        }
        if (ja != null && autor != null && autor.equalsIgnoreCase(ja)) {
            String drugi = nickRozmowy(rozmowa);
            return drugi == null ? "Ty" : "Ty → " + drugi;
        }
        return autor + " → Ty";
    }

    /**
     * Co wpisać w pole przy odpowiedzi: w grupie podany przedrostek, poza tym /msg
     * z nickiem rozmówcy albo autora.
     */
    public String poleOdpowiedzi(Conversation rozmowa, ChatMessage wiadomosc, String przedrostekGrupy) {
        if (rozmowa != null && rozmowa.isGroup()) {
            return przedrostekGrupy;
        }
        String drugi = rozmowa != null && !rozmowa.isPublic() ? nickRozmowy(rozmowa) : null;
        return "/msg " + (drugi != null ? drugi : wiadomosc.author()) + " ";
    }

    /** Przyjmuje numery wiadomości z backlogu i zapamiętuje czas pierwszego przyjęcia. */
    public void wpuscZalegle(Collection<Long> numery, long teraz) {
        naCzacie.addAll(numery);
        zalegle.addAll(numery);
        // Only the first backlog sets the time, and later ones keep it. 0 means no backlog yet.
        if (zalegleOd == 0) zalegleOd = teraz;
    }

    /** Czy ta wiadomość przyszła z backlogu. */
    public boolean zalegla(long numer) {
        return zalegle.contains(numer);
    }

    /** Czy podany czas nie jest późniejszy od przyjęcia backlogu. */
    public boolean przedZaleglymi(long czas) {
        // Before any backlog zalegleOd is 0, so only times of 0 or less qualify.
        return czas <= zalegleOd;
    }

    /** Wiadomość razem z rozmową, w której padła. */
    public record FeedEntry(Conversation conversation, ChatMessage message) {}

    /**
     * Wiadomości publiczne i te z rozmów niepublicznych wpuszczone na czat, w jednej liście
     * po numerze. Gdy jest backlog, najpierw idą warstwy (zob. {@link #warstwa}).
     */
    public List<FeedEntry> merged() {
        List<FeedEntry> feed = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            boolean publiczna = conversation.isPublic();
            for (ChatMessage message : conversation.messages()) {
                if (publiczna || naCzacie.contains(message.id())) {
                    feed.add(new FeedEntry(conversation, message));
                }
            }
        }
        Comparator<FeedEntry> poNumerze = Comparator.comparingLong(wpis -> wpis.message().id());
        // Without a backlog the order is by id only. With one, the layer comes first: a backlog id
        // 7 sorts before a live id 5.
        feed.sort(zalegle.isEmpty() ? poNumerze
                : Comparator.comparingInt((FeedEntry wpis) -> warstwa(wpis.message().id()))
                        .thenComparing(poNumerze));
        return feed;
    }

    /** Warstwa przy sortowaniu: 0 pozostałe, 1 z backlogu, 2 przybyłe na żywo. */
    private int warstwa(long numer) {
        // Any id at or above the smallest live id counts as live, even if it came in through
        // history.
        return zalegle.contains(numer) ? 1 : numer >= pierwszaNaZywo ? 2 : 0;
    }

    /** Numer najnowszej wiadomości na czacie, albo -1, gdy nie ma żadnej. */
    public long newestId() {
        long najnowszy = -1;
        // Stays -1 when the feed is empty.
        for (FeedEntry wpis : merged()) najnowszy = Math.max(najnowszy, wpis.message().id());
        return najnowszy;
    }

    /** Numer najnowszej wiadomości od tego autora, albo -1. */
    public long newestFrom(String author) {
        long newest = -1;
        for (Conversation conversation : conversations.values()) {
            for (ChatMessage message : conversation.messages()) {
                // Authors match without regard to case. System messages (null author) never match.
                if (message.author() != null && message.author().equalsIgnoreCase(author)
                        && message.id() > newest) newest = message.id();
            }
        }
        return newest;
    }

    /** Wiadomość o tym numerze, lub null, gdy jej jeszcze nie ma. */
    public ChatMessage messageById(long messageId) {
        // This is a linear scan over all conversations. If the same id appears in several
        // conversations, the first in insertion order wins.
        for (Conversation conversation : conversations.values()) {
            for (ChatMessage message : conversation.messages()) {
                if (message.id() == messageId) return message;
            }
        }
        return null;
    }

    /** Rozmowa, w której padła ta wiadomość, albo null. */
    public Conversation conversationOf(long messageId) {
        for (Conversation conversation : conversations.values()) {
            for (ChatMessage message : conversation.messages()) {
                if (message.id() == messageId) return conversation;
            }
        }
        return null;
    }

    /** Pierwsza grupa, albo null. */
    public Conversation group() {
        return conversations.values().stream().filter(Conversation::isGroup).findFirst().orElse(null);
    }

    /** Aktualnie wybrana zakładka; fallback na pierwszą publiczną, potem na pierwszą w ogóle. */
    public Conversation active() {
        Conversation current = conversations.get(activeId);
        if (current != null) return current;
        return conversations.values().stream()
                .filter(Conversation::isPublic)
                .findFirst()
                .orElse(conversations.values().stream().findFirst().orElse(null));
    }

    /** Wybiera zakładkę i zdejmuje z niej nieprzeczytanie. */
    public void select(long id) {
        // Unknown ids are ignored and the previous tab stays.
        if (conversations.containsKey(id)) {
            activeId = id;
            conversations.get(id).markRead();
        }
    }

    public boolean isActive(Conversation conversation) {
        Conversation current = active();
        return current != null && current.id() == conversation.id();
    }

    /** Przetwarza wiadomość przychodzącą na żywo, otwierając zakładkę w razie potrzeby. */
    public void onMessage(long conversationId, ChatMessage message) {
        Conversation target = conversations.get(conversationId);
        if (target == null) {
            // Nieznana rozmowa - traktujemy ją jako prywatną.
            target = ensure(conversationId, "prywatny", null);
        }
        Conversation current = active();
        // This compares against the fallback tab too, so a message into the default public tab
        // counts as focused even with activeId -1.
        boolean focused = current != null && current.id() == conversationId;
        target.append(message, focused);
        // The smallest live id sets the boundary for layer 2 in warstwa.
        pierwszaNaZywo = Math.min(pierwszaNaZywo, message.id());
        // Wiadomości niepubliczne na żywo też trafiają na wspólny czat.
        if (!target.isPublic()) naCzacie.add(message.id());
    }

    /** Przetwarza historię podaną przez serwer. */
    public void onHistory(long conversationId, List<ChatMessage> messages) {
        Conversation target = conversations.get(conversationId);
        // History for a conversation not yet known is dropped.
        if (target != null) target.prepend(messages);
    }

    /** Usuwa skasowaną wiadomość z rozmowy. */
    public void onDeleted(long conversationId, long messageId) {
        Conversation target = conversations.get(conversationId);
        if (target != null) target.remove(messageId);
    }

    /** Aktualizuje reakcje wiadomości o tym numerze we wszystkich rozmowach. */
    public void onReactions(long messageId, Map<String, Integer> reactions) {
        for (Conversation conversation : conversations.values()) {
            // Every conversation gets the update because the message's conversation is not given.
            conversation.updateReactions(messageId, reactions);
        }
    }

    /** Wszystkie nieprzeczytane poza aktualną zakładką. */
    public int totalUnread() {
        // The active tab, including the fallback one, never adds to the total.
        return conversations.values().stream()
                .filter(conversation -> !isActive(conversation))
                .mapToInt(Conversation::unread)
                .sum();
    }

    /** Potwierdza HUD-owi obejrzenie wszystkich rozmów. */
    public void acknowledgeHud() {
        conversations.values().forEach(Conversation::ackHud);
    }

    /** Czyści wiadomości rozmów publicznych. */
    public void clearPublic() {
        conversations.values().stream()
                .filter(Conversation::isPublic)
                .forEach(Conversation::clearMessages);
    }

    // == Blokada powiadomień =====================================================

    /** Czy blokada jest włączona. */
    public boolean blokada() {
        return blokada;
    }

    /** Przełącza blokadę i zwraca jej nowy stan. */
    public boolean przelaczBlokade() {
        blokada = !blokada;
        return blokada;
    }

    /** Wyrzuca wszystkie rozmowy i zeruje stan. */
    public void clear() {
        // Everything goes back to the starting state, including blokada, the live boundary and
        // activeId -1.
        conversations.clear();
        naCzacie.clear();
        zalegle.clear();
        zalegleOd = 0;
        nickiRozmow.clear();
        pierwszaNaZywo = Long.MAX_VALUE;
        activeId = -1;
        blokada = false;
    }
}
