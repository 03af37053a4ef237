/*
 * Checks that clicking "Nowy przed tobą" still asks for a new hologram after the list has been
 * scrolled so that a card sits under that button. Twenty holograms go to HologramyScreen.odbierz
 * as one JSON state. The screen is then drawn, scrolled one notch and drawn again. The click must
 * send the action "h_nowy", not one for the card hidden behind the button.
 */
package talrivo.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;

import talrivo.common.network.dzialki.DzialkiAkcjaPayload;

class HologramyScreenTest {

    @Test
    void nowyPodPrzewinietaKartaStawiaNowyHologram() {
        List<DzialkiAkcjaPayload> wyslane = EkranTestowy.polacz(DzialkiAkcjaPayload.TYPE, DzialkiAkcjaPayload.STREAM_CODEC);
        JsonArray hologramy = new JsonArray();
        // Twenty cards give the list enough entries for a single notch to move its first card
        // under the top edge.
        for (int i = 0; i < 20; i++) {
            JsonObject h = new JsonObject();
            h.addProperty("id", "h" + i);
            h.add("linie", new JsonArray());
            h.addProperty("odl", 5);
            h.addProperty("miejsce", "spawn");
            hologramy.add(h);
        }
        JsonObject stan = new JsonObject();
        stan.add("hologramy", hologramy);
        HologramyScreen.odbierz(stan.toString());
        EkranTestowy e = new EkranTestowy();
        e.rysuj();
        // One notch scrolls the first card up under the list's top edge, behind the "Nowy" button.
        e.ekran.mouseScrolled(50, 100, 0, -1);
        e.rysuj();
        e.klik("Nowy przed tobą");
        // The list from EkranTestowy.polacz collects sent payloads, so its last element is the one
        // this click sent.
        assertEquals("h_nowy", wyslane.getLast().akcja());
        // The screen and the connection are both torn down here because this class has no
        // after-each hook to do it.
        Minecraft.getInstance().gui.setScreen(null);
        ClientPlayNetworking.disconnect();
    }
}
