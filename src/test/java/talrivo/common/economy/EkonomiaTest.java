/*
 * Checks the bank fee maths in Podatek and the Polish plural of coin amounts in Monety.
 */
package talrivo.common.economy;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EkonomiaTest {
    @Test
    void oplataBankuZaokraglaWGoreINiePrzekraczaKwoty() {
        // 3% of 10 is 0.3, rounded up to 1; 3% of 5000 is 150, added by doliczony (5150) and
        // subtracted by potracony (4850).
        assertEquals(1, Podatek.kwota(10, 3));
        assertEquals(150, Podatek.kwota(5000, 3));
        assertEquals(5150, Podatek.doliczony(5000, 3));
        assertEquals(4850, Podatek.potracony(5000, 3));
        // 250% is capped at the amount, 100, and a negative amount gives 0.
        assertEquals(100, Podatek.kwota(100, 250));
        assertEquals(0, Podatek.kwota(-5, 3));
    }

    @Test
    void kwotaMonetOdmieniaSlowo() {
        // 1 takes "moneta", 2 to 4 and 22 take "monety", 12 takes "monet".
        assertTrue(Monety.kwota(1).endsWith(" moneta"));
        assertTrue(Monety.kwota(3).endsWith(" monety"));
        assertTrue(Monety.kwota(12).endsWith(" monet"));
        assertTrue(Monety.kwota(22).endsWith(" monety"));
    }
}
