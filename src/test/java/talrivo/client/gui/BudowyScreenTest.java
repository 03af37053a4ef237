/*
 * Checks that pieces chosen in one world's window are not carried into another world that reuses
 * the same cell numbers. Each `BudowyScreen.odbierz` call loads a JSON state for the open window,
 * and `EkranTestowy` draws it and turns screen coordinates into clicks. The test selects three
 * "plac" pieces, then switches to "drogi" and selects one. Afterwards only that last piece may
 * appear in the sent action.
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

class BudowyScreenTest {

    @Test
    void kawalkiZaznaczoneNaPlacuNieIdaDoTegoSamegoPolaDrog() {
        // Every payload of this type the screen sends is appended to `wyslane`, so the test can
        // read the last one sent.
        List<DzialkiAkcjaPayload> wyslane = EkranTestowy.polacz(DzialkiAkcjaPayload.TYPE, DzialkiAkcjaPayload.STREAM_CODEC);
        BudowyScreen.odbierz(stan("plac", "c").toString());
        EkranTestowy e = new EkranTestowy();
        e.rysuj();
        e.klik("Biomy");
        // Three of the square's four pieces of cell 0,0.
        e.klik(290, 70, 1);
        e.klik(338, 70, 1);
        e.klik(290, 118, 1);
        // The same cell number in the roads world is another cell.
        BudowyScreen.odbierz(stan("drogi", "d").toString());
        e.rysuj();
        e.klik(338, 118, 1);
        e.klik(230, 166, 1);
        // The argument holds the world, the cell 0,0 and the biome. It lists only d3, none of c0,
        // c1 or c2, though those were clicked under the same cell number.
        assertEquals("drogi|0|0|d3;minecraft:plains", wyslane.getLast().argument());
        // The screen and the connection are shared client state, so they are closed here rather
        // than left to the next test.
        Minecraft.getInstance().gui.setScreen(null);
        ClientPlayNetworking.disconnect();
    }

    /** A world's window with cell 0,0 chosen; its plan has four pieces, quarters of the cell. */
    private static JsonObject stan(String swiat, String przedrostek) {
        JsonArray kawalki = new JsonArray();
        // Each piece is an 8x8 quarter of the 16x16 cell: n=1 gives x 8..16, z 0..8, and n=2 gives
        // x 0..8, z 8..16. The ids are prefix plus n, such as c0 or d3.
        for (int n = 0; n < 4; n++) {
            JsonObject k = new JsonObject();
            k.addProperty("id", przedrostek + n);
            k.addProperty("nazwa", przedrostek.toUpperCase() + n);
            k.addProperty("biom", "");
            k.addProperty("x0", n % 2 * 8);
            k.addProperty("z0", n / 2 * 8);
            k.addProperty("x1", n % 2 * 8 + 8);
            k.addProperty("z1", n / 2 * 8 + 8);
            kawalki.add(k);
        }
        JsonObject biomy = new JsonObject();
        biomy.addProperty("i", 0);
        biomy.addProperty("j", 0);
        biomy.addProperty("szer", 16);
        biomy.addProperty("wys", 16);
        biomy.add("kawalki", kawalki);
        JsonObject wybrane = new JsonObject();
        wybrane.addProperty("i", 0);
        wybrane.addProperty("j", 0);
        JsonObject stan = new JsonObject();
        stan.addProperty("swiat", swiat);
        stan.addProperty("szer", 16);
        stan.addProperty("wys", 16);
        stan.add("pola", new JsonArray());
        stan.add("flagi", new JsonArray());
        stan.add("wybrane", wybrane);
        stan.add("biomy", biomy);
        return stan;
    }
}
