/*
 * Checks the plot colours and tooltips that PodswietlenieMapy computes from the static
 * DzialkiKlienta state. Plots come from a list payload, and ustawGranice sets the border radius in
 * chunks. sprzatnij clears both after each test, since the state would otherwise leak into later
 * tests.
 */
package talrivo.client.xaero;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.world.level.Level;

import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.common.network.DzialkiListaPayload;

class PodswietlenieMapyTest {

    @AfterEach
    void sprzatnij() {
        DzialkiKlienta.wyczysc();
        DzialkiKlienta.ustawGranice(0);
    }

    @Test
    void obwodkaOdObcychChunkowTloILiniaPozaGranica() {
        // Ala's plot covers chunks (0,0) and (1,0). The third entry puts chunk (0,1) under owner
        // index 1, Ola, and carries the 500 shown in the sale tooltip.
        DzialkiKlienta.ustaw(new DzialkiListaPayload("minecraft:overworld", List.of("Ala", "Ola"), List.of(
                new DzialkiListaPayload.Wpis(0, 0, 0, 0xFF223344, false, false, 0, 0, 0),
                new DzialkiListaPayload.Wpis(1, 0, 0, 0xFF223344, false, false, 0, 0, 0),
                new DzialkiListaPayload.Wpis(0, 1, 1, 0xFF00FF00, false, false, 0, 500, 0))));
        // Radius 2: chunk x 3 lies outside the border, chunk (1,1) inside.
        DzialkiKlienta.ustawGranice(2);
        PodswietlenieMapy mapa = new PodswietlenieMapy();

        // Ala's plot: no fill, an edge towards the empty north, Ola's south and the empty west.
        int tlo = 0x44332200, brzeg = 0x443322E6;
        // Only the first five entries are compared; copyOf hides any extra entries. Neighbour
        // (1,0) is Ala's own chunk, so no edge is drawn there.
        assertArrayEquals(new int[] {tlo, brzeg, tlo, brzeg, brzeg},
                Arrays.copyOf(mapa.getChunkHighlitColor(Level.OVERWORLD, 0, 0), 5));
        // Ola's plot is on sale: the sale colour wins over her own.
        assertEquals(0x00B0FFE6, mapa.getChunkHighlitColor(Level.OVERWORLD, 0, 1)[1]);
        assertEquals("$ Na sprzedaż — Ola · 500 monet",
                mapa.getChunkHighlightBluntTooltip(Level.OVERWORLD, 0, 1).getString());
        // Nothing inside the border: no highlight; outside it a dark fill, the red line facing inside.
        assertNull(mapa.getChunkHighlitColor(Level.OVERWORLD, 1, 1));
        // Outside the border the fill and three entries share the dark colour, and only the last
        // differs: the red line.
        int poza = 0x120E1A48;
        assertArrayEquals(new int[] {poza, poza, poza, poza, 0x4A4AE0E6},
                Arrays.copyOf(mapa.getChunkHighlitColor(Level.OVERWORLD, 3, 0), 5));
    }
}
