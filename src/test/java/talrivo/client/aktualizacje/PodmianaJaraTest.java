/*
 * Checks that the jar number is read back only from a file name built by WydanieModa.plikWersji.
 */
package talrivo.client.aktualizacje;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import talrivo.common.aktualizacje.WydanieModa;

class PodmianaJaraTest {

    @Test
    void numerCzekajacegoJaraPochodziZNazwyNadanejPrzezWydanie() {
        // 153 goes through plikWersji and comes back unchanged; the NAJNOWSZY name and a name in
        // any other form give -1.
        assertEquals(153, PodmianaJara.numerZNazwy(WydanieModa.plikWersji(153)));
        assertEquals(-1, PodmianaJara.numerZNazwy(WydanieModa.NAJNOWSZY));
        assertEquals(-1, PodmianaJara.numerZNazwy("poprzedni-talrivo-152.jar"));
    }
}
