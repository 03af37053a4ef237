/*
 * Checks ArenaWalk.celowany, which returns the index of the ring whose zone a look from the given
 * eye position and direction reaches within CELOWNIK_ZASIEG, or -1 when there is none. The cases
 * are straight down over ring 0, a level look, a drop too far, a diagonal landing in ring 1's
 * zone, and the path outside the rings.
 */
package talrivo.common.zwierzaki;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ArenaWalkTest {

    @Test
    void celownikTrafiaNajblizszyRingPatrzacWDol() {
        // Prosto w dol nad ringiem 0 (-15, -8).
        assertEquals(0, ArenaWalk.celowany(-15, 5, -8, 0, -1, 0, ArenaWalk.CELOWNIK_ZASIEG));
        // Poziomo albo w gore: nic.
        assertEquals(-1, ArenaWalk.celowany(-15, 5, -8, 1, 0, 0, ArenaWalk.CELOWNIK_ZASIEG));
        // Za daleko w dol.
        assertEquals(-1, ArenaWalk.celowany(-15, 30, -8, 0, -1, 0, ArenaWalk.CELOWNIK_ZASIEG));
        // Ukosem znad srodka: plansza pod (0, -16) lezy w strefie ringu 1 (0, -17), ~22.6 kratki dalej.
        assertEquals(1, ArenaWalk.celowany(0, 16, 0, 0, -1, -1, ArenaWalk.CELOWNIK_ZASIEG));
        // Poza ringami: sciezka.
        assertEquals(-1, ArenaWalk.celowany(8, 5, 0, 0, -1, 0, ArenaWalk.CELOWNIK_ZASIEG));
    }
}
