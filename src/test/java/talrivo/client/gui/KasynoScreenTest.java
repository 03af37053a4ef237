/*
 * Drives the roulette on KasynoScreen by clicking its drawn labels, then reads the payload each
 * "Kręć" sends. The state sets a balance of 1000, a bet range of 100 to 150 and a limit of two
 * chip fields (zetonow), and the clicks probe each of these.
 */
package talrivo.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import talrivo.common.network.kasyno.KasynoAkcjaPayload;

class KasynoScreenTest {

    /**
     * Each test's connection is closed so the next one starts without it.
     */
    @AfterEach
    void rozlacz() {
        ClientPlayNetworking.disconnect();
    }

    @Test
    void zetonyRuletkiPodbijajaDoMaksaILimituPol() {
        List<KasynoAkcjaPayload> wyslane = EkranTestowy.polacz(KasynoAkcjaPayload.TYPE, KasynoAkcjaPayload.STREAM_CODEC);
        KasynoScreen.przyjmij("{\"saldo\":1000,\"ruletka\":{\"min\":100,\"max\":150,\"zetonow\":2}}", true);
        EkranTestowy e = new EkranTestowy();
        e.rysuj();
        // A second chip on 17 raises that bet to the table max; a third field is over the limit.
        e.klik("17");
        e.klik("17");
        e.klik("Czerwone");
        e.klik("Parzyste");
        e.klik("Kręć");
        // Only two bets go out. The two chips on 17 stop at the max of 150, Czerwone stays at the
        // min of 100, and Parzyste, being a third field, is left out.
        assertEquals(new KasynoAkcjaPayload("ruletka", "liczba:17:150;czerwone:0:100", 0), wyslane.getLast());
        // A right click takes the bet off, which frees a field.
        e.klik("17", 3);
        e.klik("Parzyste");
        e.klik("Kręć");
        // With 17 removed, Parzyste now fits beside Czerwone, and both bets go out at the minimum
        // of 100.
        assertEquals(new KasynoAkcjaPayload("ruletka", "czerwone:0:100;parzyste:0:100", 0), wyslane.getLast());
    }
}
