/*
 * Checks that KwotaHandlu accepts only plain digit strings and settles two sides' offers to a net
 * amount.
 */
package talrivo.common.handel;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class KwotaHandluTest {
    @Test
    void kwotaTylkoZCyfrINettoDlaWiekszejStrony() {
        // Leading zeros are allowed. A comma and a 13-digit string both give -1.
        assertEquals(42, KwotaHandlu.parsuj("0042"));
        assertEquals(-1, KwotaHandlu.parsuj("1,5"));
        assertEquals(-1, KwotaHandlu.parsuj("1234567890123"));
        // Offers 20 and 50: side 1 gave more, and 30 is the net. Equal offers give side -1 with 0;
        // a negative offer throws.
        assertEquals(new KwotaHandlu.Rozliczenie(1, 30), KwotaHandlu.netto(20, 50));
        assertEquals(new KwotaHandlu.Rozliczenie(-1, 0), KwotaHandlu.netto(5, 5));
        assertThrows(IllegalArgumentException.class, () -> KwotaHandlu.netto(-1, 0));
    }
}
