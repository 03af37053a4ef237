package talrivo.client.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Checks the unread counting of ChatModel and its HUD flag.
 */
class ChatModelTest {

    private static ChatMessage od(long id, String autor) {
        return new ChatMessage(id, autor, null, "hej", "12:00", null, null);
    }

    @Test
    void nieprzeczytaneLiczaSieTylkoPozaWybranaZakladka() {
        ChatModel model = new ChatModel();
        model.ensure(1, "publiczny", "Ogólny");
        model.onMessage(1, od(10, "Ala"));
        // A message to an unknown conversation opens a private one and counts as unread.
        model.onMessage(7, od(11, "Ola"));
        // The same message id arrives twice but counts once, so conversation 7 has 1 unread.
        model.onMessage(7, od(11, "Ola"));
        // Conversation 1 stays at 0 because it is the selected tab at this point.
        assertEquals(0, model.get(1).unread());
        assertEquals(1, model.get(7).unread());
        assertEquals(1, model.totalUnread());
        assertTrue(model.get(7).hudPending());

        // acknowledgeHud clears the HUD flag and leaves the unread count as it is.
        model.acknowledgeHud();
        assertFalse(model.get(7).hudPending());

        model.select(7);
        assertEquals(0, model.get(7).unread());
        // After select(7), conversation 1 is no longer selected, so its new message counts and the
        // total is back at 1.
        model.onMessage(1, od(12, "Ala"));
        assertEquals(1, model.totalUnread());
    }
}
