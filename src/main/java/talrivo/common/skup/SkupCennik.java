/*
 * Keeps the buy-back price list: it reads skup.json into a percentage, per-item overrides and
 * several filter sets, and derives prices in hundredths from the shop's price book only when they
 * are first needed. loadOrCreate first archives or upgrades an outdated file, then copies the
 * bundled default if no file exists, then parses it, while reload only parses. Parsing publishes
 * the new settings and raises doPrzeliczenia, and the next call to setne or toClientJson runs
 * przelicz under a lock, which applies filters, overrides and material families and publishes both
 * the price map and the client JSON. Every shared field is volatile and replaced wholesale by an
 * immutable value, so a reader sees either the old or the new state of each field.
 */
package talrivo.common.skup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.common.HakiSerwera;
import talrivo.common.Konfiguracje;
import talrivo.common.economy.TalriVoItems;
import talrivo.common.shop.Cennik;

/**
 * Cennik skupu: skup płaci <b>procent ceny sklepowej</b> — domyślnie 30%.
 * <p>
 * Wyjątki z sekcji {@code ceny} wygrywają z procentem, a {@code nie_kupuje}
 * wyklucza przedmioty całkowicie. Przedmioty z wytrzymałością, jedzenie
 * i wyroby ze stołu są kupowane tylko, gdy pozwalają na to flagi w pliku
 * albo gdy są na odpowiedniej liście. Rodziny wyceniają formy materiału
 * (blok, sztabka, bryłka) według ceny surowca.
 * <p>
 * Ceny liczą się przy pierwszym użyciu, nie przy wczytaniu pliku; wczytanie
 * tylko zaznacza, że trzeba je przeliczyć.
 */
public final class SkupCennik {

    private static final Path CONFIG_FILE = Konfiguracje.plik("skup.json");
    /**
     * Classpath resource used both to create a missing config file and as the source of the
     * rodziny section when an older file is upgraded.
     */
    private static final String DOMYSLNY = "/assets/talrivo/sklep/skup.json";

    // Bieżąca wersja pliku cennika.
    private static final int WERSJA = 5;

    // Pozycje dopisywane do nie_kupuje przy uzupełnianiu starszego pliku.
    static final List<String> NIE_KUPUJE_3 = List.of(
            "minecraft:dried_kelp_block",
            "minecraft:lime_dye");

    // Bryłki usuwane z nie_kupuje przy uzupełnianiu pliku w wersji 4.
    static final List<String> BRYLKI_Z_WERSJI_4 = List.of(
            "minecraft:iron_nugget",
            "minecraft:gold_nugget",
            "minecraft:copper_nugget");

    // Wyroby kupowane domyślnie mimo wyłączonego kupuje_przerobione.
    static final List<String> PRZEROBIONE_KUPOWANE_DOMYSLNIE = List.of(
            "minecraft:melon",
            "minecraft:melon_seeds",
            "minecraft:pumpkin_seeds",
            "minecraft:arrow",
            "minecraft:name_tag");
    /**
     * Used when procent_sklepu is absent or not a number, and as the value before any file is
     * loaded.
     */
    private static final int DOMYSLNY_PROCENT = 30;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Percentage of the shop price, kept within 0–1000 by load; e.g. 30 pays 0.3 of the shop price
     * and 150 pays one and a half times it.
     */
    private static volatile int procent = DOMYSLNY_PROCENT;
    // Ceny ustawione ręcznie w sekcji ceny; wygrywają z procentem.
    private static volatile Map<Item, Long> wyjatki = Map.of();
    // Przedmioty z listy nie_kupuje.
    private static volatile Set<Item> wykluczone = Set.of();

    // Czy skup kupuje przedmioty z wytrzymałością.
    private static volatile boolean kupujeZWytrzymaloscia = false;

    // Czy skup kupuje każde jedzenie; bez tego tylko jedzenie z listy.
    private static volatile boolean kupujeJedzenie = false;
    /**
     * Fallback food list, used only when the file has no jedzenie_ktore_kupuje array; it matters
     * only while kupuje_jedzenie is false.
     */
    static final List<String> JEDZENIE_KUPOWANE_DOMYSLNIE = List.of(
            "minecraft:carrot", "minecraft:potato", "minecraft:poisonous_potato",
            "minecraft:beetroot", "minecraft:melon_slice", "minecraft:sweet_berries",
            "minecraft:glow_berries", "minecraft:apple", "minecraft:chorus_fruit",
            "minecraft:beef", "minecraft:porkchop", "minecraft:chicken",
            "minecraft:mutton", "minecraft:rabbit", "minecraft:cod",
            "minecraft:salmon", "minecraft:tropical_fish", "minecraft:pufferfish",
            "minecraft:rotten_flesh", "minecraft:spider_eye");
    /**
     * Resolved items of the active food list; ids that do not resolve to an item are dropped.
     */
    private static volatile Set<Item> jedzenieKupowane = Set.of();

    // Czy skup kupuje każdy wyrób ze stołu; bez tego tylko wyroby z listy.
    private static volatile boolean kupujePrzerobione;
    /**
     * Resolved items of the active crafted-item list; unresolvable ids are dropped.
     */
    private static volatile Set<Item> przerobioneKupowane = Set.of();

    // Ceny policzone po procencie, w setnych, oraz ich postać dla klienta.
    private static volatile Map<Item, Long> ceny = Map.of();
    /**
     * Placeholder returned to clients until the first successful przelicz: an empty setne object
     * and no family keys.
     */
    private static volatile String jsonKlienta = "{\"setne\":{}}";

    // Czy ceny trzeba przeliczyć przy następnym pytaniu; ustawiane przy wczytaniu cennika.
    private static volatile boolean doPrzeliczenia = true;

    private SkupCennik() {
    }

    public static void loadOrCreate() {
        // Order matters: odlozStary may move an outdated file away, createDefaultIfMissing then
        // puts the bundled default in its place, and only then does load read the result.
        odlozStary();
        createDefaultIfMissing();
        load();
    }

    public static void reload() {
        // Parses the current file only, with no version check or default creation; a missing file
        // just logs an error and keeps the previous settings.
        load();
    }

    /** Cena skupu w setnych (0 = nie kupuje). */
    public static long setne(Item item) {
        // Null, air and coins return 0 at once without triggering a recalculation.
        if (item == null || item == Items.AIR || TalriVoItems.jestMoneta(item)) {
            return 0L;
        }
        // May run przelicz on the calling thread; if that fails, the previous ceny map answers,
        // which is empty before the first success.
        upewnijPoliczony();
        return ceny.getOrDefault(item, 0L);
    }

    public static boolean kupuje(Item item) {
        return setne(item) > 0L;
    }

    /** Ile pełnych monet mieści się w kwocie podanej w setnych. */
    public static long naMonety(long setneRublem) {
        // Negative amounts become 0 and fractions are dropped: e.g. 250 hundredths gives 2 coins
        // and -50 gives 0.
        return Math.max(0L, setneRublem) / 100L;
    }

    /** JSON z cenami dla klienta. */
    public static String toClientJson() {
        upewnijPoliczony();
        return jsonKlienta;
    }

    /** Liczy ceny z księgi sklepu, jeśli są do przeliczenia. Gdy liczenie
     *  się nie uda, flaga zostaje i próba powtarza się przy następnym pytaniu. */
    private static synchronized void upewnijPoliczony() {
        // Synchronized so that concurrent callers trigger przelicz only once; later callers see
        // the cleared volatile flag and return at once.
        if (!doPrzeliczenia) return;
        try {
            przelicz();
            // Cleared only after przelicz returns, so an exception keeps the flag set and the next
            // query retries.
            doPrzeliczenia = false;
            System.out.println("[TalriVo] Cennik skupu policzony: " + ceny.size()
                    + " pozycji po " + procent + "% ceny sklepowej, wyjątków " + wyjatki.size() + ".");
        } catch (Exception exception) {
            System.err.println("[TalriVo] Cennik skupu jeszcze nie policzony: " + exception.getMessage());
        }
    }

    public static int procent() {
        return procent;
    }

    // ==================================================================
    // Ładowanie
    // ==================================================================

    private static void odlozStary() {
        if (!Files.exists(CONFIG_FILE)) {
            return;
        }
        // A file without a wersja field counts as version 0 and is archived below.
        int wersja = 0;
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root != null && root.has("wersja")) {
                wersja = root.get("wersja").getAsInt();
            }
        } catch (Exception exception) {
            System.err.println("[TalriVo] Skup: nie udało się odczytać wersji pliku: " + exception.getMessage());
            // A file whose version cannot be read is left as it is and passed on to load
            // unchanged.
            return;
        }
        if (wersja >= WERSJA) {
            return;
        }
        // Versions 2 to 4 are upgraded in place; only files below version 2 are replaced by the
        // default.
        if (wersja >= 2) {
            uzupelnij();
            return;
        }
        // The timestamp gives each archive its own name, because Files.move without options fails
        // rather than overwrite an existing target.
        String znacznik = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"));
        Path archiwum = CONFIG_FILE.resolveSibling(CONFIG_FILE.getFileName() + ".stary-" + znacznik);
        try {
            // Once the file has moved, createDefaultIfMissing finds nothing and copies the bundled
            // default; if the move fails, the old file stays and is loaded as it is.
            Files.move(CONFIG_FILE, archiwum);
            System.out.println("[TalriVo] Skup: stary cennik (wersja " + wersja + ") odłożony do "
                    + archiwum.getFileName() + "; wchodzi domyślny w wersji " + WERSJA
                    + " — skup płaci procent ceny sklepowej.");
        } catch (Exception exception) {
            System.err.println("[TalriVo] Skup: nie udało się odłożyć starego cennika: " + exception.getMessage());
        }
    }

    /** Uzupełnia plik w wersji 2–4 do bieżącej wersji, zostawiając kopię sprzed zmiany. */
    private static void uzupelnij() {
        try {
            JsonObject root;
            try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                root = GSON.fromJson(reader, JsonObject.class);
            }
            // Changes root in memory first; if this throws, for example because the bundled
            // families cannot be read, neither the backup nor the rewrite happens and the file
            // keeps its old content.
            int dopisane = dopiszDoWersji(root);
            // The backup is taken only once the new content is ready, and replaces any earlier
            // backup made for the same target version.
            java.nio.file.Files.copy(CONFIG_FILE, CONFIG_FILE.resolveSibling(CONFIG_FILE.getFileName() + ".przed-wersja-" + WERSJA),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            // The rewrite uses pretty printing, so the file's original layout and key spacing are
            // not preserved.
            Files.writeString(CONFIG_FILE, GSON.toJson(root), StandardCharsets.UTF_8);
            System.out.println("[TalriVo] Skup: cennik uzupełniony do wersji " + WERSJA + " — " + dopisane
                    + " nowe wpisy w nie_kupuje; wyrobów ze stołu nie kupuje (kupuje_przerobione), a blok,"
                    + " sztabka i bryłka to jeden materiał (rodziny); reszta bez zmian.");
        } catch (Exception exception) {
            System.err.println("[TalriVo] Skup: nie udało się uzupełnić cennika: " + exception.getMessage());
        }
    }

    /** Dopisuje do pliku brakujące pozycje bieżącej wersji. Zwraca liczbę
     *  nowych wpisów na liście nie_kupuje. */
    static int dopiszDoWersji(JsonObject root) {
        // Read before the next line overwrites the version; only files at exactly version 4 lose
        // the nugget entries.
        boolean zWersji4 = root.has("wersja") && root.get("wersja").getAsInt() == 4;
        root.addProperty("wersja", WERSJA);
        if (!root.has("nie_kupuje") || !root.get("nie_kupuje").isJsonArray()) {
            root.add("nie_kupuje", new JsonArray());
        }
        JsonArray lista = root.getAsJsonArray("nie_kupuje");
        java.util.Set<String> jest = new java.util.HashSet<>();
        // Seeding the set with existing entries keeps additions free of duplicates: e.g. a file
        // that already lists minecraft:lime_dye gains only minecraft:dried_kelp_block, and
        // dopisane is 1.
        for (JsonElement e : lista) jest.add(e.getAsString());
        int dopisane = 0;
        for (String id : NIE_KUPUJE_3) {
            if (jest.add(id)) { lista.add(id); dopisane++; }
        }
        // JsonArray.remove drops the first equal string element; these removals are not counted in
        // the returned number.
        if (zWersji4) BRYLKI_Z_WERSJI_4.forEach(id -> lista.remove(new JsonPrimitive(id)));
        // Keys already present are kept whatever their value; only missing ones receive defaults.
        if (!root.has("kupuje_przerobione")) root.addProperty("kupuje_przerobione", false);
        if (!root.has("przerobione_ktore_kupuje")) {
            JsonArray kupowane = new JsonArray();
            PRZEROBIONE_KUPOWANE_DOMYSLNIE.forEach(kupowane::add);
            root.add("przerobione_ktore_kupuje", kupowane);
        }
        // Rodziny brane z domyślnego cennika w jarze; ich brak przerywa uzupełnianie.
        if (!root.has("rodziny")) root.add("rodziny", domyslneRodziny());
        return dopisane;
    }

    private static com.google.gson.JsonElement domyslneRodziny() {
        // A missing resource makes the reader construction fail, and every failure here surfaces
        // as IllegalStateException, which uzupelnij catches and logs.
        try (InputStream domyslny = SkupCennik.class.getResourceAsStream(DOMYSLNY);
             Reader reader = new java.io.InputStreamReader(domyslny, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class).get("rodziny");
        } catch (Exception exception) {
            throw new IllegalStateException("Brak rodzin w domyślnym cenniku skupu: " + exception.getMessage(), exception);
        }
    }

    private static void createDefaultIfMissing() {
        // Runs only when no file exists, so user edits are never overwritten; parent directories
        // are created before the copy.
        if (Files.exists(CONFIG_FILE)) {
            return;
        }
        try (InputStream domyslny = SkupCennik.class.getResourceAsStream(DOMYSLNY)) {
            if (domyslny == null) {
                System.err.println("[TalriVo] Brak domyślnego cennika skupu w jarze: " + DOMYSLNY);
                return;
            }
            Files.createDirectories(CONFIG_FILE.getParent());
            Files.copy(domyslny, CONFIG_FILE);
            System.out.println("[TalriVo] Utworzono domyślny cennik skupu: " + CONFIG_FILE);
        } catch (Exception exception) {
            System.err.println("[TalriVo] Nie udało się utworzyć cennika skupu: " + exception.getMessage());
        }
    }

    private static void load() {
        // A missing or unparseable file ends in the outer catch, leaving all previous settings in
        // force.
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) {
                System.err.println("[TalriVo] Cennik skupu jest pusty albo uszkodzony.");
                return;
            }
            // Everything is parsed into locals and published only at the end, so an exception
            // anywhere before that point leaves the previous settings intact.
            int nowyProcent = DOMYSLNY_PROCENT;
            if (root.has("procent_sklepu")) {
                try {
                    // Clamped to 0–1000: e.g. 1500 becomes 1000 and -5 becomes 0; a value that is
                    // not a number keeps 30.
                    nowyProcent = Math.clamp(root.get("procent_sklepu").getAsInt(), 0, 1000);
                } catch (Exception ignored) {
                    // zostaje domyślny
                }
            }
            Map<Item, Long> noweWyjatki = new LinkedHashMap<>();
            int pominiete = 0;
            if (root.has("ceny") && root.get("ceny").isJsonObject()) {
                for (Map.Entry<String, JsonElement> wpis : root.getAsJsonObject("ceny").entrySet()) {
                    Item item = przedmiot(wpis.getKey());
                    long cena;
                    try {
                        // Prices are written in whole currency and stored in hundredths with
                        // rounding: e.g. 1.5 becomes 150 and 0.004 becomes 0. A non-numeric value
                        // also becomes 0, and zero, negative or unknown-item entries are skipped
                        // and counted.
                        cena = Math.round(wpis.getValue().getAsDouble() * 100.0);
                    } catch (Exception exception) {
                        cena = 0;
                    }
                    if (item == null || cena <= 0) {
                        pominiete++;
                        continue;
                    }
                    // If two keys resolve to the same item, the later entry's price replaces the
                    // earlier one.
                    noweWyjatki.put(item, cena);
                }
            }
            Set<Item> noweWykluczone = new java.util.HashSet<>();
            if (root.has("nie_kupuje") && root.get("nie_kupuje").isJsonArray()) {
                for (JsonElement element : root.getAsJsonArray("nie_kupuje")) {
                    Item item = przedmiot(element.getAsString());
                    if (item != null) noweWykluczone.add(item);
                }
            }

            boolean zWytrzymaloscia = false;
            if (root.has("kupuje_rzeczy_z_wytrzymaloscia")) {
                try { zWytrzymaloscia = root.get("kupuje_rzeczy_z_wytrzymaloscia").getAsBoolean(); } catch (Exception ignored) {}
            }

            boolean jedzenie = false;
            if (root.has("kupuje_jedzenie")) {
                try { jedzenie = root.get("kupuje_jedzenie").getAsBoolean(); } catch (Exception ignored) {}
            }
            // A jedzenie_ktore_kupuje array replaces the built-in list entirely, even when empty;
            // an absent key or a non-array value keeps the default list.
            List<String> kupowaneNazwy = JEDZENIE_KUPOWANE_DOMYSLNIE;
            if (root.has("jedzenie_ktore_kupuje") && root.get("jedzenie_ktore_kupuje").isJsonArray()) {
                kupowaneNazwy = new ArrayList<>();
                for (JsonElement element : root.getAsJsonArray("jedzenie_ktore_kupuje")) {
                    kupowaneNazwy.add(element.getAsString());
                }
            }
            java.util.Set<Item> kupowane = new java.util.HashSet<>();
            for (String nazwa : kupowaneNazwy) {
                Item item = przedmiot(nazwa);
                if (item != null) kupowane.add(item);
            }
            boolean przerobione = false;
            if (root.has("kupuje_przerobione")) {
                try { przerobione = root.get("kupuje_przerobione").getAsBoolean(); } catch (Exception ignored) {}
            }
            // Same rule as the food list: an array in the file fully replaces the built-in
            // crafted-item list.
            List<String> przerobioneNazwy = PRZEROBIONE_KUPOWANE_DOMYSLNIE;
            if (root.has("przerobione_ktore_kupuje") && root.get("przerobione_ktore_kupuje").isJsonArray()) {
                przerobioneNazwy = new ArrayList<>();
                for (JsonElement element : root.getAsJsonArray("przerobione_ktore_kupuje")) {
                    przerobioneNazwy.add(element.getAsString());
                }
            }
            java.util.Set<Item> kupowanePrzerobione = new java.util.HashSet<>();
            for (String nazwa : przerobioneNazwy) {
                Item item = przedmiot(nazwa);
                if (item != null) kupowanePrzerobione.add(item);
            }
            // Families are installed before the fields below change; a throw from zJson or ustaw
            // aborts the load with none of those fields touched.
            talrivo.common.skup.RodzinySkupu.ustaw(
                    talrivo.common.skup.RodzinySkupu.zJson(root.get("rodziny")));

            procent = nowyProcent;
            kupujePrzerobione = przerobione;
            przerobioneKupowane = java.util.Set.copyOf(kupowanePrzerobione);
            kupujeZWytrzymaloscia = zWytrzymaloscia;
            kupujeJedzenie = jedzenie;
            jedzenieKupowane = java.util.Set.copyOf(kupowane);
            wyjatki = Map.copyOf(noweWyjatki);
            wykluczone = java.util.Set.copyOf(noweWykluczone);
            doPrzeliczenia = true; // nowy procent/wyjątki — przelicz przy pierwszym pytaniu
            System.out.println("[TalriVo] Wczytano cennik skupu: " + procent + "% ceny sklepowej"
                    + ", wyjątków " + wyjatki.size() + (pominiete > 0 ? " (pominięto " + pominiete + ")" : "")
                    + "; ceny policzą się przy pierwszym użyciu.");
        } catch (Exception exception) {
            System.err.println("[TalriVo] Nie udało się wczytać cennika skupu: " + exception.getMessage());
        }
    }

    private static void przelicz() {
        // Insertion-ordered, so the client JSON lists items in the order in which they were
        // priced.
        Map<Item, Long> nowe = new LinkedHashMap<>();
        Cennik ksiega = HakiSerwera.ksiegaSklepu.get();
        talrivo.common.skup.RodzinySkupu rodziny =
                talrivo.common.skup.RodzinySkupu.aktualne();
        // Procent ceny sklepowej dla wszystkiego, czego filtry nie wykluczają.
        for (Map.Entry<String, Long> wpis : ksiega.wszystkieSetne(procent / 100.0).entrySet()) {
            Item item = przedmiot(wpis.getKey());
            // Filters apply in this order: unresolvable ids, nie_kupuje, durability, food not on
            // its list, and finally crafted items not on their list and not belonging to a family.
            if (item == null || wykluczone.contains(item)) continue;
            if (!kupujeZWytrzymaloscia && maWytrzymalosc(item)) continue;
            if (!kupujeJedzenie && jedzenie(item) && !jedzenieKupowane.contains(item)) continue;
            // Wyroby ze stołu tylko z listy albo gdy należą do rodziny.
            if (!kupujePrzerobione && ksiega.przerobiony(wpis.getKey()) && !przerobioneKupowane.contains(item)
                && !rodziny.wlasna(wpis.getKey())) continue;
            nowe.put(item, wpis.getValue());
        }
        // Overrides replace the percentage price and bypass the durability, food and crafted
        // filters, but an item on nie_kupuje is still never added.
        for (Map.Entry<Item, Long> wpis : wyjatki.entrySet()) {
            if (!wykluczone.contains(wpis.getKey())) nowe.put(wpis.getKey(), wpis.getValue());
        }
        // Formy z rodzin wyceniane od ceny surowca, z którego powstają.
        for (Map.Entry<String, talrivo.common.skup.RodzinySkupu.Forma> wpis
                : rodziny.formy().entrySet()) {
            Item item = przedmiot(wpis.getKey());
            // Forms are priced from the raw material's entry in nowe, which already includes
            // overrides; the conversion from that price is done by Forma.cena.
            if (item == null || wyjatki.containsKey(item)) continue; // wyjątek bije rodzinę
            Item z = przedmiot(wpis.getValue().z());
            Long cenaZ = z == null ? null : nowe.get(z);
            // Excluded forms, and forms whose raw material has no price (including an excluded raw
            // material), are removed even if the percentage loop had priced them.
            if (cenaZ == null || wykluczone.contains(item)) {
                nowe.remove(item); // brak ceny surowca = nie ma co kupić po rodzinie
                continue;
            }
            nowe.put(item, wpis.getValue().cena(cenaZ));
        }

        JsonObject klient = new JsonObject();
        for (Map.Entry<Item, Long> wpis : nowe.entrySet()) {
            // Keys are full registry ids and values are hundredths, matching what setne returns
            // for the same items.
            klient.addProperty(BuiltInRegistries.ITEM.getKey(wpis.getKey()).toString(), wpis.getValue());
        }
        JsonObject korzen = new JsonObject();
        korzen.add("setne", klient);
        // Klucze rodzin i ich nazwy dla klienta.
        korzen.add("rodziny", rodziny.kluczeDlaKlienta());
        korzen.add("rodziny_nazwy", rodziny.nazwyDlaKlienta());
        // The map and the JSON are published only after both are built, so a failure part way
        // through leaves the previous prices and client JSON in place.
        ceny = Map.copyOf(nowe);
        jsonKlienta = korzen.toString();
    }

    private static boolean jedzenie(Item item) {
        // Cake is counted as food alongside any item whose default stack carries a food component.
        return item == Items.CAKE || new ItemStack(item).has(DataComponents.FOOD);
    }

    /** Czy przedmiot ma wytrzymałość. */
    private static boolean maWytrzymalosc(Item item) {
        // Checks a fresh default stack, so components attached to individual stacks do not affect
        // the decision.
        return new ItemStack(item).isDamageableItem();
    }

    private static Item przedmiot(String nazwa) {
        // Invalid syntax or an id absent from the registry gives null, which every caller treats
        // as an entry to skip.
        Identifier id = Identifier.tryParse(Cennik.pelneId(nazwa));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            return null;
        }
        Item item = BuiltInRegistries.ITEM.getValue(id);
        // Air and coins also map to null, so they can never be priced, overridden, excluded or
        // sent to the client.
        return item == Items.AIR || TalriVoItems.jestMoneta(item) ? null : item;
    }
}
