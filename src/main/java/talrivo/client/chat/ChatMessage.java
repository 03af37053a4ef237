package talrivo.client.chat;

import java.util.Map;

/**
 * Pojedyncza wiadomość w konwersacji.
 *
 * @param replyTo   identyfikator wiadomości, na którą to odpowiedź; null, gdy zwykła
 * @param reactions emoji -> liczba reakcji
 */
public record ChatMessage(
        long id,
        String author,
        String rank,
        String text,
        String time,
        Long replyTo,
        Map<String, Integer> reactions) {

    public ChatMessage {
        // Null becomes an empty map. Map.copyOf makes an unmodifiable copy and throws on null keys
        // or values.
        reactions = reactions == null ? Map.of() : Map.copyOf(reactions);
    }

    public boolean system() {
        return author == null;
    }

    public ChatMessage withReactions(Map<String, Integer> updated) {
        return new ChatMessage(id, author, rank, text, time, replyTo, updated);
    }
}
