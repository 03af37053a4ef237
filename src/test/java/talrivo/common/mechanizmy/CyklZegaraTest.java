/*
 * Checks that a CyklZegara stopped with zatrzymaj(true) is still stopped after zapisz fills a map
 * through put and a fresh instance reads it back with wczytaj through getOrDefault.
 */
package talrivo.common.mechanizmy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CyklZegaraTest {

    @Test
    void zatrzymanyZegarZostajeZatrzymanyPoWczytaniu() {
        CyklZegara cykl = new CyklZegara();
        cykl.zatrzymaj(true);
        Map<String, Integer> zapis = new HashMap<>();
        cykl.zapisz(zapis::put);

        CyklZegara wczytany = new CyklZegara();
        wczytany.wczytaj(zapis::getOrDefault);
        assertTrue(wczytany.zatrzymany());
    }
}
