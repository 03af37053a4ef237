/*
 * Exercises WalkiKlienta, the static client state of a pet fight, fed by start, event and end
 * payloads. The local player's side is found by UUID, so the test installs a fresh client level
 * and player on the Minecraft singleton. A finally block removes them and clears the fight state
 * so later tests start empty.
 */
package talrivo.client.zwierzaki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;

import talrivo.common.network.zwierzaki.WalkaKoniecPayload;
import talrivo.common.network.zwierzaki.WalkaStartPayload;
import talrivo.common.network.zwierzaki.WalkaZdarzeniaPayload;

class WalkiKlientaTest {

    @Test
    void wiesciSerweraPrzestawiajaStanWalki() {
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, new GameProfile(UUID.randomUUID(), "Ja"), null);
        try {
            // przebieg runs the whole fight, so one failed assertion still reaches the cleanup.
            przebieg(mc);
        } finally {
            WalkiKlienta.wyczysc();
            mc.player = null;
            mc.level = null;
        }
    }

    private static void przebieg(Minecraft mc) {
        UUID obcy = UUID.randomUUID();
        // All three payloads use fight id 7. The first side carries the local player's UUID, which
        // makes it mojaStrona.
        WalkiKlienta.start(new WalkaStartPayload(7, 0, 64, 0, 0f, (byte) 0, 0L, 0,
                new WalkaStartPayload.Strona(mc.player.getUUID(), "Ja", "kurczak", "Ko", 3, (byte) 0, 20, 20, 1000),
                new WalkaStartPayload.Strona(obcy, "Obcy", "lis", "Rudy", 3, (byte) 1, 20, 20, 1000)));
        WalkiKlienta.Walka w = WalkiKlienta.dlaPaska();
        assertEquals(0, w.mojaStrona);
        // Side 0's target is side 1.
        assertEquals(1, w.cel[0]);

        // A hit from side 1 reveals its target; life comes from the message, the tick restarts from it.
        WalkiKlienta.zdarzenia(new WalkaZdarzeniaPayload(7, 40, List.of(12, 20),
                List.of(new WalkaZdarzeniaPayload.Zdarzenie(WalkaZdarzeniaPayload.CIOS, (byte) 1, (byte) 0, 8))));
        // The life list sets life directly: side 0 gets 12 from the message, not 20 minus the
        // hit's 8.
        assertEquals(12, w.zycie[0]);
        // The fight tick restarts at the message's 40, so reading it at once gives 40.
        assertEquals(40, w.tikWalki(WalkiKlienta.teraz()));
        assertTrue(w.walczeJa());

        WalkiKlienta.koniec(new WalkaKoniecPayload(7, (byte) 1, "Rudy wygrywa"));
        assertTrue(WalkiKlienta.rozstrzygnieta(w));
        // Winner byte 1 means side 1, the other pet; -1 is no side and never wins.
        assertTrue(WalkiKlienta.wygrala(w, 1));
        assertFalse(WalkiKlienta.wygrala(w, 0));
        assertFalse(WalkiKlienta.wygrala(w, -1));
        // Once the fight has ended, the local player is no longer fighting.
        assertFalse(w.walczeJa());

        // A draw sets both bits but counts as undecided.
        WalkiKlienta.koniec(new WalkaKoniecPayload(7, WalkaKoniecPayload.REMIS, "remis"));
        assertFalse(WalkiKlienta.rozstrzygnieta(w));
    }
}
