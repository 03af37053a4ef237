/*
 * Boots the host once, then plays each test as a newline-separated console script through
 * host.Start and checks the text transcript it returns. The shared loader and the boot transcript
 * are kept in static fields so that every test reuses one started game. Scripts issue commands
 * such as connect, recv with a channel and JSON body, key, click, screen and esc. Each test
 * searches the transcript for a line the client prints when it draws, opens a screen or sends to
 * the server. Every script after the first ends with disconnect, so the next one starts with no
 * connection.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.mixin.Ladowarka;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The start boots both entrypoints; the console plays the game and the game server's stand-in. */
class StartTest {
    private static Ladowarka gra;
    /**
     * Transcript of the empty boot script, kept for bothEntrypointsRegister so that it does not
     * boot a second time.
     */
    private static String start;

    @BeforeAll
    static void boot() throws Exception {
        // The loader writes to standard output, so the game's console lines also show in the test
        // log.
        gra = Ladowarka.nowa(System.out);
        // An empty script only boots, so this transcript holds just the entrypoint registration
        // and title screen lines.
        start = play("");
    }

    /**
     * Calls host.Start.play reflectively through the loader with the script as its single argument
     * and casts the result to the transcript String.
     */
    private static String play(String script) throws Exception {
        return (String) gra.uruchom("host.Start", "play", script);
    }

    @Test
    void bothEntrypointsRegister() {
        assertTrue(start.contains("entrypoint main talrivo.TalriVoMain: called onInitialize; registered"), start);
        assertTrue(start.contains("entrypoint client talrivo.TalriVoClient: called onInitializeClient; registered"), start);
        assertTrue(start.contains("title screen open"), start);
    }

    @Test
    void windowPayloadOpensItsScreen() throws Exception {
        // The window state is a JSON string nested inside the payload's stanJson field, so it is
        // escaped twice; its monety value of 100 must come out as the text "100 monet".
        String out = play("connect nowy-serwer.example no-chat\n"
                + "recv talrivo:dzialki_okno {\"stanJson\":\"{\\\"granica\\\":5,\\\"monety\\\":100,\\\"limit\\\":3,\\\"gotowe\\\":true}\"}\n"
                + "screen\ndisconnect");
        assertTrue(out.contains("screen: talrivo.client.gui.DzialkiScreen"), out);
        assertTrue(out.contains("text 100 monet"), out);
    }

    @Test
    void closingThePlotMapTellsTheServer() throws Exception {
        String out = play("connect nowy-serwer.example no-chat\n"
                + "recv talrivo:dzialki_okno {\"stanJson\":\"{\\\"wymiar\\\":\\\"talrivo:dzialki\\\",\\\"gotowe\\\":true}\"}\n"
                + "screen\nesc\ndisconnect");
        // esc closes the screen, which must send a map request with otwarte=false; the record text
        // is matched only up to the open flag, so any later fields may differ.
        assertTrue(out.contains("MapaZadaniePayload[wymiar=talrivo:dzialki, zoom=0, regiony=[], otwarte=false"), out);
    }

    @Test
    void aPlayerLyingOnASeatIsDrawnLying() throws Exception {
        // Seen from behind: the body lies on its back (its front up) with the head raised.
        String out = play("connect localhost\nuse talrivo:krzeslo 20 64 20\nrecv talrivo:ulozenie {\"rodzaj\":2}\ntick\n"
                + "key key.togglePerspective\nframe\nkey key.togglePerspective\nkey key.togglePerspective\ndisconnect");
        // The frame is taken after one perspective toggle, and the next two toggles bring the
        // perspective back to where it started before disconnect.
        assertTrue(out.contains("model HumanoidModel texture minecraft:textures/entity/player/slim/alex.png up 0.00 0.00 -1.00 front 0.00 1.00 0.00 head 45.0 -70.0 0.0"), out);
    }

    @Test
    void serverDeleteRemovesTheLineFromTheChatScreen() throws Exception {
        String out = play("connect localhost\n"
                + "recv talrivo:chat_message {\"json\":\"{\\\"id\\\":\\\"d1\\\",\\\"text\\\":\\\"§aWitaj\\\"}\"}\n"
                + "recv talrivo:delete_chat_message {\"messageId\":\"d1\"}\nkey key.chat\nscreen\nesc\ndisconnect");
        assertTrue(out.contains("screen: talrivo.client.gui.ChatScreen"), out);
        // The delete arrives before the chat screen opens, so the line must not be drawn at all.
        assertFalse(out.contains("text Witaj"), out);
    }

    @Test
    void adminClickOnXSendsTheDeleteCommand() throws Exception {
        // "Druga linia [X]" is the bottom row; [X] starts 68 px into it, at x 76.
        String out = play("connect localhost\nrecv talrivo:admin_sync {\"isAdminFlag\":true}\n"
                + "recv talrivo:chat_message {\"json\":\"{\\\"id\\\":\\\"x1\\\",\\\"text\\\":\\\"Druga linia\\\"}\"}\n"
                + "key key.chat\nclick 85 192\nesc\ndisconnect");
        // The admin flag is synced before the message arrives; the click at x 85 lands 9 px inside
        // the [X] that starts at x 76.
        assertTrue(out.contains("sent-command talrivo:delmsg x1"), out);
    }

    @Test
    void partyWithoutChatSessionGoesToTheServer() throws Exception {
        String out = play("connect serwer.example no-chat\nchat /party a b\ndisconnect");
        // With no-chat there is no chat session, so /party goes out as a server command without
        // its slash.
        assertTrue(out.contains("sent-command party a b"), out);
    }

    @Test
    void joinToTheNetworkWithoutChatChannelSendsMessagesVersion() throws Exception {
        String out = play("connect nowy-serwer.example no-chat\ndisconnect");
        // The connect alone, with no other commands, must send the messages_version payload.
        assertTrue(out.contains("sent talrivo:messages_version"), out);
    }
}
