/*
 * Checks the shop catalog. The bundled default JSON must carry the current WERSJA. Its price list
 * must leave no good unpriced, and every listed item needs either its own price field or a
 * positive derived price. A second test brings a version-5 catalog up to date in place with
 * dopiszDoWersji and inspects the raw materials and the cake recipe afterwards.
 */
package talrivo.common.shop;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class ShopCatalogTest {
    @Test
    void domyslnyKatalogMaCeneKazdegoTowaru() throws Exception {
        JsonObject root;
        try (var in = ShopCatalog.class.getResourceAsStream("/assets/talrivo/sklep/domyslny.json")) {
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        assertEquals(ShopCatalog.WERSJA, root.get("wersja").getAsInt());
        // bezCeny must be empty, meaning Cennik found a price for every good named in the cennik
        // section.
        Cennik cennik = Cennik.zJson(root.getAsJsonObject("cennik"));
        assertTrue(cennik.bezCeny().isEmpty());
        // Planks come from a recipe: a quarter of a log, so cheaper than the log.
        assertTrue(cennik.cena("oak_planks") > 0 && cennik.cena("oak_planks") < cennik.cena("oak_log"));
        for (JsonElement kategoria : root.getAsJsonArray("categories")) {
            for (JsonElement towar : kategoria.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject t = towar.getAsJsonObject();
                // Each item passes through its own price field or a positive Cennik price. The
                // item's JSON is the failure message, so the output points at the offending entry.
                assertTrue(t.has("price") || cennik.cena(t.get("item").getAsString()) > 0, t.toString());
            }
        }
    }

    @Test
    void staryKatalogDostajeBrakujaceSurowceIMlekoZWiadrem() {
        JsonObject stary = JsonParser.parseString("""
                {"wersja": 5, "cennik": {"surowce": {"minecraft:milk_bucket": 3.0, "minecraft:sugar": 1.0},
                  "receptury": {"minecraft:cake": {"z": {"minecraft:milk_bucket": 3, "minecraft:sugar": 2}}}},
                 "categories": [{"id": "rolnictwo", "items": []}]}""").getAsJsonObject();
        // A positive result is required for this old file, which lacks entries added since version
        // 5.
        assertTrue(ShopCatalog.dopiszDoWersji(stary) > 0);
        JsonObject cennik = stary.getAsJsonObject("cennik");
        assertEquals(ShopCatalog.WERSJA, stary.get("wersja").getAsInt());
        assertTrue(cennik.getAsJsonObject("surowce").has("minecraft:cactus_flower"));
        // milk_bucket is removed as a raw material. The cake recipe then loses it as an input and
        // gets an oplata of 9.0 in its place.
        assertFalse(cennik.getAsJsonObject("surowce").has("minecraft:milk_bucket"));
        JsonObject tort = cennik.getAsJsonObject("receptury").getAsJsonObject("minecraft:cake");
        assertEquals(9.0, tort.get("oplata").getAsDouble());
        assertFalse(tort.getAsJsonObject("z").has("minecraft:milk_bucket"));
    }
}
