/*
 * Checks seasonal pet eggs. zJaja lists the species an egg of a given rarity can give on a date.
 * losuj draws one by weight, where year-round species weigh 1 and seasonal ones in their window
 * weigh 3. staly stands in for Random so each draw is fixed and the total weight is checked.
 */
package talrivo.common.zwierzaki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static talrivo.common.zwierzaki.Gatunek.*;

import java.time.LocalDate;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import talrivo.common.skrzynki.Rzadkosc;

class GatunekTest {

    /** Los, ktory zawsze daje r i sprawdza sume wag. */
    private static Random staly(int suma, int r) {
        // Only nextInt(int) is overridden, so losuj must draw through it. The assertion pins the
        // bound to the expected weight sum, and r is returned unchanged.
        return new Random() {
            @Override
            public int nextInt(int bound) {
                assertEquals(suma, bound);
                return r;
            }
        };
    }

    @Test
    void sezonoweWypadajaTylkoWSwoimOknieZPotrojnaWaga() {
        LocalDate grudzien = LocalDate.of(2026, 12, 10);
        assertEquals(List.of(SZCZUREK, FENIKS, AKSOLOTL, BYCZEK, MIMIK, GRZYBEK, NURGLING, BALWANEK, RENIFEREK, KOALA),
                zJaja(Rzadkosc.EPICKA, grudzien));
        // 8 calorocznych po 1 i dwa sezonowe po 3: BALWANEK zajmuje 7..9, RENIFEREK 10..12.
        assertEquals(NURGLING, losuj(Rzadkosc.EPICKA, grudzien, staly(14, 6)));
        assertEquals(BALWANEK, losuj(Rzadkosc.EPICKA, grudzien, staly(14, 9)));
        assertEquals(RENIFEREK, losuj(Rzadkosc.EPICKA, grudzien, staly(14, 10)));
        // r 13 is the last slot of 14, which falls on KOALA after the two seasonal species.
        assertEquals(KOALA, losuj(Rzadkosc.EPICKA, grudzien, staly(14, 13)));

        assertEquals(List.of(SZCZUREK, FENIKS, AKSOLOTL, BYCZEK, MIMIK, GRZYBEK, NURGLING, KOALA),
                zJaja(Rzadkosc.EPICKA, LocalDate.of(2026, 7, 1)));
        // On 31 October the weights sum to 11, eight year-round at 1 plus one seasonal at 3, and r
        // 8 lands on DYNIAK.
        assertEquals(DYNIAK, losuj(Rzadkosc.EPICKA, LocalDate.of(2026, 10, 31), staly(11, 8)));
        assertFalse(zJaja(Rzadkosc.LEGENDARNA, grudzien).contains(PSOTKA));
    }
}
