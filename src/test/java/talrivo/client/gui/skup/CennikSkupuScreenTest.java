/*
 * Checks CennikSkupuScreen's price formats for amounts in hundredths: krotko keeps cents for 1696
 * and 5, drops them at 12345 ("123"), and shortens 1234567 to "12 tys.", while kwota drops them
 * only for a whole 200.
 */
package talrivo.client.gui.skup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CennikSkupuScreenTest {

    @Test
    void pricesInHundredthsShowCentsOnlyWhereTheyMatter() {
        assertEquals("16,96", CennikSkupuScreen.krotko(1696));
        assertEquals("0,05", CennikSkupuScreen.krotko(5));
        assertEquals("123", CennikSkupuScreen.krotko(12345));
        assertEquals("12 tys.", CennikSkupuScreen.krotko(1234567));
        assertEquals("1,50", CennikSkupuScreen.kwota(150));
        assertEquals("2", CennikSkupuScreen.kwota(200));
    }
}
