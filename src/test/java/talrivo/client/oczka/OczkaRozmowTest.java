/*
 * Tests how `OczkaRozmow` handles teleport requests, countdowns and unread chat. It checks which
 * keys it intercepts, which commands it sends and what it passes on to the HUD and the chat.
 * Before each test a fresh `ClientPacketListener` is set as the game's connection, so the commands
 * sent can be read back. `OczkaRozmow`, `KropelkaHud`, `GatewaySession` and `OczkoTeleportu` are
 * cleared after each test through static calls, so one test's requests, countdowns or history
 * don't leak into the next.
 */
package talrivo.client.oczka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

import talrivo.client.chat.ChatMessage;
import talrivo.client.chat.Conversation;
import talrivo.client.gateway.GatewaySession;
import talrivo.client.gui.ChatScreen;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.client.teleport.OczkoTeleportu;
import talrivo.common.network.teleport.ProsbaTeleportuPayload;
import talrivo.common.network.teleport.ProsbaTeleportuPayload.Stan;

class OczkaRozmowTest {

    // The default bindings: Y answers yes, N answers no (HID scancodes).
    private static final KeyEvent TAK = new KeyEvent(28);
    private static final KeyEvent NIE = new KeyEvent(17);

    /**
     * Records the commands sent while a test runs. `sentCommands()` returns them in the order they
     * were sent.
     */
    private ClientPacketListener polaczenie;

    @BeforeEach
    void polacz() {
        polaczenie = new ClientPacketListener();
        Minecraft.getInstance().setConnection(polaczenie, null);
    }

    @AfterEach
    void sprzataj() {
        // Every piece of state set by any test is undone here, down to the level and the
        // connection, so the tests may run in any order.
        OczkaRozmow.wyczysc();
        KropelkaHud.wyczysc();
        GatewaySession.stopActive();
        OczkoTeleportu.wyczysc();
        Minecraft.getInstance().gui.setScreen(null);
        Minecraft.getInstance().level = null;
        Minecraft.getInstance().setConnection(null, null);
    }

    @Test
    void prosbaOTeleportOdpowiadaKlawiszami() {
        OczkaRozmow.prosba(new ProsbaTeleportuPayload(Stan.PRZYCHODZACA, UUID.randomUUID(), "Ala", 30));
        // While an incoming request is shown, a key other than the two answer keys is left to the
        // game.
        assertFalse(OczkaRozmow.przechwytuje(new KeyEvent(4)));
        // Taking Y here sends "tpa accept", which is the first command checked below.
        assertTrue(OczkaRozmow.przechwytuje(TAK));
        // A request I sent can only be cancelled: "yes" is not taken.
        OczkaRozmow.prosba(new ProsbaTeleportuPayload(Stan.WYSLANA, UUID.randomUUID(), "Ola", 30));
        // A rejection with no player id follows the sent request. N is still taken afterwards and
        // sends "tpa cancel", so the outgoing request can still be cancelled.
        OczkaRozmow.prosba(new ProsbaTeleportuPayload(Stan.ODRZUCONA, null, "Ala", 0));
        assertFalse(OczkaRozmow.przechwytuje(TAK));
        assertTrue(OczkaRozmow.przechwytuje(NIE));
        // Exactly two commands were sent, in this order, so neither the sent request nor the
        // rejection sent a command of its own.
        assertEquals(List.of("tpa accept", "tpa cancel"), polaczenie.sentCommands());
    }

    @Test
    void odliczanieIdzieDoOczkaGraczaAlboDalej() {
        UUID ala = UUID.randomUUID();
        // With no accepted request from this player, the countdown is not taken and returns false.
        assertFalse(OczkaRozmow.odliczanie(ala, "Ala", 3));
        OczkaRozmow.prosba(new ProsbaTeleportuPayload(Stan.PRZYJETA, ala, "Ala", 0));
        assertTrue(OczkaRozmow.odliczanie(ala, "Ala", 3));
        // The first end of the countdown is taken. The second returns false, since nothing is left
        // counting down.
        assertTrue(OczkaRozmow.koniecOdliczania(true));
        assertFalse(OczkaRozmow.koniecOdliczania(true));
    }

    @Test
    void nieprzeczytaneZListyRozmowWchodzaNaCzatJakoZalegle() {
        GatewaySession sesja = GatewaySession.wGrzeZKanalem("Ja");
        Conversation pw = sesja.chat().ensure(5, "prywatny", null);
        // The list of conversations reports two unread messages for conversation 5, before its
        // history has arrived.
        OczkaRozmow.rozmowy(sesja, Map.of(5L, 2));
        // With two unread messages, ids 2 and 3 are the new ones. Id 2 was written by "Ja", the
        // session's own name, so only id 3 should count as pending.
        sesja.chat().onHistory(5, List.of(od(1, "Ala"), od(2, "Ja"), od(3, "Ala")));
        OczkaRozmow.historia(sesja, pw);
        // The last two messages were unread; our own one is not news.
        assertFalse(sesja.chat().zalegla(2));
        assertTrue(sesja.chat().zalegla(3));
        // The unread message also reaches the HUD as its latest history entry, with the
        // `NIEOBECNOSC` command.
        assertEquals(KropelkaHud.NIEOBECNOSC, KropelkaHud.HISTORIA.ostatni().komenda());
        assertEquals("Ala", OczkaRozmow.ostatniRozmowca());
    }

    @Test
    void przerwanyTeleportRysujeSieNadPanelemKomendNaWaskimEkranie() throws InterruptedException {
        // A 320x256 GUI (a 1280x1024 window): typing "/" slides the command panel out and moves
        // the HUD column right, so the bubble gets 120 px at most.
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        ChatScreen czat = new ChatScreen(GatewaySession.wGrzeZKanalem("Ja"), null, "/");
        mc.gui.setScreen(czat);
        czat.resize(320, 256);
        // Five frames 60 ms apart let about 300 ms pass between draws, so the panel opened by "/"
        // has slid out before the bubble is drawn.
        for (int klatka = 0; klatka < 5; klatka++) {
            czat.extractRenderState(new GuiGraphicsExtractor(320, 256), -1, -1, 0);
            Thread.sleep(60);
        }
        OczkoTeleportu.odliczanie("Ala", UUID.randomUUID(), 3);
        // Ending the countdown with false marks the teleport as interrupted. The bubble must then
        // still show "przerwany." within the narrow space left.
        OczkoTeleportu.koniecOdliczania(false);
        GuiGraphicsExtractor klatka = new GuiGraphicsExtractor(320, 256);
        OczkoTeleportu.rysuj(klatka);
        // On failure, the message shows all the text that was drawn.
        assertTrue(klatka.drawnText().contains("przerwany."), klatka.drawnText().toString());
    }

    private static ChatMessage od(long id, String autor) {
        return new ChatMessage(id, autor, null, "hej", "12:00", null, null);
    }
}
