/*
 * Checks the reply command /r: who it targets, its refusals, and how the last conversation partner
 * is tracked through OczkaRozmow.
 */
package talrivo.client.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import talrivo.client.gateway.GatewaySession;
import talrivo.client.oczka.OczkaRozmow;

class ChatCommandsTest {

    /**
     * Builds a message that differs only in id and author; the text and time are fixed and the
     * other fields are null.
     */
    private static ChatMessage od(long id, String autor) {
        return new ChatMessage(id, autor, null, "hej", "12:00", null, null);
    }

    /**
     * OczkaRozmow and the active gateway session are static, so both are reset after each test to
     * keep state from leaking into the next one.
     */
    @AfterEach
    void sprzataj() {
        OczkaRozmow.wyczysc();
        GatewaySession.stopActive();
    }

    @Test
    void odpowiedzIdzieDoOstatniegoNadawcyANieDoSiebie() {
        GatewaySession sesja = GatewaySession.wGrzeZKanalem("Ja");
        // Before any message /r has no one to reply to; /msg to "ja" counts as writing to oneself
        // although the session nick is "Ja".
        assertEquals(ChatCommands.NIE_MA_KOMU, ChatCommands.run("/r hej", sesja));
        assertEquals(ChatCommands.DO_SIEBIE, ChatCommands.run("/msg ja hej", sesja));

        Conversation pw = sesja.chat().ensure(5, "prywatny", null);
        OczkaRozmow.wiadomosc(sesja, pw, od(1, "Ala"));
        // Once Ala has written in a private conversation, /r is accepted and returns null instead
        // of a refusal.
        assertNull(ChatCommands.run("/r hej", sesja));
        // Our own reply opens a new 1:1 conversation; it gets the nick /r wrote to.
        Conversation nowa = sesja.chat().ensure(6, "prywatny", null);
        OczkaRozmow.wiadomosc(sesja, nowa, od(2, "Ja"));
        // The new conversation was opened by our own message, yet its nick is Ala, the person /r
        // wrote to.
        assertEquals("Ala", sesja.chat().nickRozmowy(nowa));
        assertEquals("Ala", OczkaRozmow.ostatniRozmowca());
    }
}
