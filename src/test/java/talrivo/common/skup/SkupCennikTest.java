/*
 * Migrates a version-4 buy-back config to version 5 in place. iron_nugget leaves nie_kupuje,
 * dried_kelp_block joins it, and kupuje_przerobione keeps its value. The rodziny families are
 * copied in from the defaults. With a base of 900, the nugget form prices at 100 and the block at
 * 8100, one ninth and nine times the base.
 */
package talrivo.common.skup;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import org.junit.jupiter.api.Test;

class SkupCennikTest {
    @Test
    void wersja4TraciBrylkiIDostajeRodzinyZDomyslnego() {
        JsonObject stary = JsonParser.parseString("""
                {"wersja": 4, "nie_kupuje": ["minecraft:iron_nugget", "minecraft:lime_dye"], "kupuje_przerobione": true}
                """).getAsJsonObject();
        assertEquals(1, SkupCennik.dopiszDoWersji(stary));
        JsonArray nie = stary.getAsJsonArray("nie_kupuje");
        assertFalse(nie.contains(new JsonPrimitive("minecraft:iron_nugget")));
        assertTrue(nie.contains(new JsonPrimitive("minecraft:dried_kelp_block")));
        assertTrue(stary.get("kupuje_przerobione").getAsBoolean());
        assertEquals(5, stary.get("wersja").getAsInt());
        RodzinySkupu rodziny = RodzinySkupu.zJson(stary.get("rodziny"));
        RodzinySkupu.Forma brylka = rodziny.formy().get("minecraft:iron_nugget");
        assertEquals(100, brylka.cena(900));
        assertEquals(8100, rodziny.formy().get("minecraft:iron_block").cena(900));
    }
}
