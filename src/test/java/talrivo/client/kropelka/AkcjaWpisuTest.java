/*
 * Checks how AkcjaWpisu finds a button in the latest KropelkaHud.HISTORIA entry. A line whose
 * appended part has a RunCommand click event gives a button with that part's text minus its
 * brackets and its command. bezAkcji keeps the text before the button with " · " trimmed, and
 * wykonaj sends the command through the connection. An absence entry gets a review button whose
 * counter shows only once PRZEGLAD has moved on.
 */
package talrivo.client.kropelka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import talrivo.common.network.kropelka.KropelkaPayload;

class AkcjaWpisuTest {

    /**
     * The HUD history and the connection are cleared after each test so that entries and commands
     * don't carry over.
     */
    @AfterEach
    void sprzataj() {
        KropelkaHud.wyczysc();
        Minecraft.getInstance().setConnection(null, null);
    }

    @Test
    void wpisPsotkiZPrzyciskiemWykonujeKomendeFragmentu() {
        ClientPacketListener polaczenie = new ClientPacketListener();
        Minecraft.getInstance().setConnection(polaczenie, null);
        Component linia = Component.literal("Wynik · ")
                .append(Component.literal("[ Pokaż ]")
                        .setStyle(Style.EMPTY.withClickEvent(new ClickEvent.RunCommand("/pokaz 5"))));
        KropelkaHud.przyjmij(new KropelkaPayload("pokaz", linia));

        AkcjaWpisu akcja = AkcjaWpisu.z(KropelkaHud.HISTORIA.ostatni());
        // The third field is false here because this button runs a command rather than a review.
        assertEquals(new AkcjaWpisu("Pokaż", "/pokaz 5", false), akcja);
        assertEquals("Wynik", AkcjaWpisu.bezAkcji(linia).getString());
        akcja.wykonaj();
        // The command goes out as "pokaz 5", without the leading slash of the click event.
        assertEquals(List.of("pokaz 5"), polaczenie.sentCommands());

        // A plain entry has no button.
        KropelkaHud.informacja("tu", "Zwykła wiadomość");
        assertNull(AkcjaWpisu.z(KropelkaHud.HISTORIA.ostatni()));
    }

    @Test
    void wpisNieobecnosciDostajePrzyciskPrzegladu() {
        // The two ids, 4 and 9, give the review two steps, which the counter below reflects.
        KropelkaHud.nieobecnosc("Gdy cię nie było: 2 wiadomości.", List.of(4L, 9L));
        AkcjaWpisu akcja = AkcjaWpisu.z(KropelkaHud.HISTORIA.ostatni());
        assertTrue(akcja.przeglad());
        assertEquals("Pokaż", akcja.napis());
        // The counter is null until the review is stepped. After one nastepna over two messages it
        // reads "1/2".
        assertNull(akcja.licznik());
        KropelkaHud.PRZEGLAD.nastepna();
        assertEquals("1/2", akcja.licznik());
    }
}
