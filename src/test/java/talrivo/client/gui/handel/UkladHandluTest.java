/*
 * Checks how UkladHandlu.dla picks a layout from the GUI width and height, and where its parts
 * land. At width 372 the height alone decides: 292 gives SZEROKI and 291 gives SREDNI. Width 351
 * gives WASKI even at height 400. In the narrow layout, siatka returns a grid only for the side
 * shown by the chosen tab.
 */
package talrivo.client.gui.handel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import talrivo.client.gui.handel.UkladHandlu.Prostokat;
import talrivo.client.gui.handel.UkladHandlu.Rodzaj;
import talrivo.client.gui.handel.UkladHandlu.Zakladka;

class UkladHandluTest {

    @Test
    void layoutIsPickedByGuiSizeAndTheWideChatFitsAboveItsInput() {
        assertEquals(Rodzaj.SZEROKI, UkladHandlu.dla(372, 292).rodzaj());
        assertEquals(Rodzaj.SREDNI, UkladHandlu.dla(372, 291).rodzaj());
        assertEquals(Rodzaj.WASKI, UkladHandlu.dla(351, 400).rodzaj());

        UkladHandlu szeroki = UkladHandlu.dla(372, 292);
        // The wide layout must fit within the height it was picked for.
        assertTrue(szeroki.wys() <= 292);
        Prostokat wiadomosci = szeroki.czatWiadomosci(null);
        // The message area needs a positive height and must end at or above the y of the chat
        // input, so the two never overlap.
        assertTrue(wiadomosci.h() > 0 && wiadomosci.y() + wiadomosci.h() <= szeroki.czatWejscie(null).y());
    }

    @Test
    void narrowLayoutShowsOneSideAtATimeAndFallsBackToItsOwnTab() {
        UkladHandlu waski = UkladHandlu.dla(300, 240);
        assertNotNull(waski.siatka(0, Zakladka.TY));
        // Side 1 gets no grid while the TY tab is shown, and side 0 gets none under PARTNER.
        assertNull(waski.siatka(1, Zakladka.TY));
        assertNull(waski.siatka(0, Zakladka.PARTNER));
        assertNotNull(waski.siatka(1, Zakladka.PARTNER));
        // EKWIPUNEK is not a narrow tab, so the default (TY) applies.
        assertEquals(waski.siatka(0, Zakladka.TY), waski.siatka(0, Zakladka.EKWIPUNEK));
        // The narrow CZAT tab has no amount field, so poleKwoty returns null.
        assertNull(waski.poleKwoty(Zakladka.CZAT));
    }
}
