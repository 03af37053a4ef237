/*
 * Opens PlayerPanelScreen on JSON for the player Zbyszek and checks which tabs are drawn and which
 * commands the ban form sends. A ClientPacketListener set as the connection records the commands.
 * Only tabs backed by the given data are expected: Kary, Gracz and Historia, but not Handel or
 * Ekonomia.
 */
package talrivo.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PlayerPanelScreenTest {

    /**
     * The screen and connection live on the shared Minecraft instance, so both are cleared after
     * each test.
     */
    @AfterEach
    void zamknij() {
        Minecraft.getInstance().gui.setScreen(null);
        Minecraft.getInstance().setConnection(null, null);
    }

    @Test
    void panelShowsTheTabsOfItsDataAndTheBanFormSendsTheBanCommand() {
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener polaczenie = new ClientPacketListener();
        mc.setConnection(polaczenie, null);
        mc.gui.setScreen(new PlayerPanelScreen("""
                {"nick":"Zbyszek","akcje":{"ban_czasowy":true},"gracz":{},"historia":{}}"""));
        EkranTestowy e = new EkranTestowy();
        List<String> tekst = e.rysuj().drawnText();
        assertTrue(tekst.containsAll(List.of("Kary", "Gracz", "Historia")), tekst.toString());
        assertFalse(tekst.contains("Handel") || tekst.contains("Ekonomia"), tekst.toString());

        // The ban form opens with the time filled in and the reason focused; without a reason it stays open.
        e.klik("Ban");
        // This key press comes before any reason is typed, so it must send no command.
        e.ekran.keyPressed(new KeyEvent(40));
        assertTrue(polaczenie.sentCommands().isEmpty());
        for (char c : "Spam".toCharArray()) e.ekran.charTyped(new CharacterEvent(c));
        e.ekran.keyPressed(new KeyEvent(40));
        // Once "Spam" is typed, the same key sends the ban with the prefilled 7d time, followed by
        // "player Zbyszek" in that order.
        assertEquals(List.of("ban Zbyszek 7d Spam", "player Zbyszek"), polaczenie.sentCommands());
    }
}
