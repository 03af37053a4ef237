/*
 * Checks when placing a block is refused by BlokWidmo.nieStawiaj. In each call the leading flag
 * refuses even the owner and the entry is the plot, or null for free land. Then come flags for
 * owner, locked, allowed guest and crop, and last the shared-terrain flag mask. Plot flags are bit
 * masks made by shifting 1L by a Flaga ordinal.
 */
package talrivo.client.dzialki;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import talrivo.common.dzialki.Flaga;

class BlokWidmoTest {
    /**
     * A plot owned by Obcy with every flag field at zero, so nothing is allowed for players who
     * are not the owner.
     */
    private static final WpisDzialki CUDZA = new WpisDzialki("Obcy", 0x336699, false, false, 0L, 0L);

    @Test
    void cudzaDzialkaNiePrzyjmujeBloku() {
        assertTrue(BlokWidmo.nieStawiaj(false, CUDZA, false, false, false, false, null));
        // The owner, an allowed guest, and everyone under the STAWIANIE flag may place.
        assertFalse(BlokWidmo.nieStawiaj(false, CUDZA, true, false, false, false, null));
        assertFalse(BlokWidmo.nieStawiaj(false, CUDZA, false, false, true, false, null));
        // Sets only the STAWIANIE bit, which lets anyone place here.
        WpisDzialki otwarta = new WpisDzialki("Obcy", 0, false, false, 1L << Flaga.STAWIANIE.ordinal(), 0L, 0L);
        assertFalse(BlokWidmo.nieStawiaj(false, otwarta, false, false, false, false, null));
        // PLONY lets a crop in, not stone.
        WpisDzialki plony = new WpisDzialki("Obcy", 0, false, false, 1L << Flaga.PLONY.ordinal(), 0L, 0L);
        // With only PLONY set, a crop may be placed, but a non-crop block such as stone is still
        // refused.
        assertFalse(BlokWidmo.nieStawiaj(false, plony, false, false, false, true, null));
        assertTrue(BlokWidmo.nieStawiaj(false, plony, false, false, false, false, null));
        // A plot for sale, a locked plot and a mine refuse even the owner.
        assertTrue(BlokWidmo.nieStawiaj(false, new WpisDzialki("Ja", 0, false, false, 500L, 0L), true, false, false, false, null));
        assertTrue(BlokWidmo.nieStawiaj(false, CUDZA, true, true, false, false, null));
        // With no plot entry the first flag alone refuses the owner, as the existing comment says
        // of a mine.
        assertTrue(BlokWidmo.nieStawiaj(true, null, true, false, false, false, null));
        // Free land follows the shared-terrain flags.
        assertTrue(BlokWidmo.nieStawiaj(false, null, false, false, false, false, null));
        assertFalse(BlokWidmo.nieStawiaj(false, null, false, false, false, false, 1L << Flaga.STAWIANIE.ordinal()));
    }
}
