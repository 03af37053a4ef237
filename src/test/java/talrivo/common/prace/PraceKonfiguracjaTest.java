/*
 * Tests the job configuration. Loading the bundled defaults fills static tables, which are then
 * read for rates, aliases, task candidates, the level multiplier range and the XP curve. A second
 * test migrates a version-8 JSON to version 9 in place against the bundled default file. The state
 * is static, so whatever wczytajDomyslne loads stays visible to every later call in the same JVM.
 */
package talrivo.common.prace;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class PraceKonfiguracjaTest {
    @Test
    void domyslneWczytujaStawkiAliasyIZadania() {
        // Has to come first, because stawka, kandydaciZadan, mnoznik and the level functions read
        // the tables it fills.
        assertTrue(PraceKonfiguracja.wczytajDomyslne());
        assertEquals(2.0, PraceKonfiguracja.stawka(Zawod.ROLNIK, "talrivo:chmiel"));
        // An alias reads the main key's rate.
        assertEquals(PraceKonfiguracja.stawka(Zawod.GORNIK, "minecraft:iron_ore"),
                PraceKonfiguracja.stawka(Zawod.GORNIK, "minecraft:deepslate_iron_ore"));
        assertTrue(PraceKonfiguracja.kandydaciZadan(Zawod.PIWOWAR).contains("warka"));
        // Level 1 gives mnoznikMin and maksPoziom gives mnoznikMax, pinning both ends of the
        // multiplier range.
        assertEquals(PraceKonfiguracja.mnoznikMin, PraceKonfiguracja.mnoznik(1));
        assertEquals(PraceKonfiguracja.mnoznikMax, PraceKonfiguracja.mnoznik(PraceKonfiguracja.maksPoziom));
        // poziom inverts xpNaPoziom: the XP for level 5 reads back as level 5.
        assertEquals(5, PraceKonfiguracja.poziom(PraceKonfiguracja.xpNaPoziom(5)));
    }

    @Test
    void plikWersji8DostajeTylkoBrakujacePozycje() throws Exception {
        JsonObject stary = JsonParser.parseString("""
                {"wersja": 8, "stawki": {"rolnik": {"minecraft:wheat": 7.0, "talrivo:winorosl": 9.0}},
                 "zadania": {"kandydaci": {"rolnik": ["minecraft:wheat"]}}}""").getAsJsonObject();
        JsonObject domyslne;
        try (var in = PraceKonfiguracja.class.getResourceAsStream("/assets/talrivo/prace/domyslne.json")) {
            domyslne = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Mutates stary. Values already present (wheat 7.0, winorosl 9.0) must stay, keys it lacks
        // such as talrivo:chmiel and the whole piwowar sections come from domyslne, and wersja
        // becomes 9.
        PraceKonfiguracja.doWersji9(stary, domyslne);
        JsonObject rolnik = stary.getAsJsonObject("stawki").getAsJsonObject("rolnik");
        assertEquals(9, stary.get("wersja").getAsInt());
        assertEquals(7.0, rolnik.get("minecraft:wheat").getAsDouble());
        assertEquals(9.0, rolnik.get("talrivo:winorosl").getAsDouble());
        assertTrue(rolnik.has("talrivo:chmiel"));
        assertTrue(stary.getAsJsonObject("stawki").has("piwowar"));
        assertTrue(stary.getAsJsonObject("zadania").getAsJsonObject("kandydaci").has("piwowar"));
    }
}
