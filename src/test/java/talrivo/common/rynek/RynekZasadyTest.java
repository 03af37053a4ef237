/*
 * Checks market money rules. A 10 percent commission on 99 is 9 (9.9 rounded down), leaving 90 for
 * the seller.
 */
package talrivo.common.rynek;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RynekZasadyTest {
    @Test
    void prowizjaIWyplatyZaCzesciSumujaSieDoCeny() {
        assertEquals(9, RynekZasady.prowizja(99, 10));
        assertEquals(90, RynekZasady.dlaSprzedajacego(99, 10));
        assertEquals(5, RynekZasady.oplataWystawienia(10, 1, 5));
        long razem = 0;
        // Collects 7 units in batches starting at 0, 2, 4 and 6, so the last batch holds one unit.
        // The part payouts must still add up to exactly 100.
        for (int zebrano = 0; zebrano < 7; zebrano += 2) razem += RynekZasady.wyplata(100, 7, zebrano, 2);
        assertEquals(100, razem);
    }
}
