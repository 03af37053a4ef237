/*
 * Loads the shop catalog from a JSON config file into in-memory categories, offers, a tax rate and
 * a price ledger (Cennik), and brings older files up to version WERSJA first. loadOrCreate runs
 * three steps in order: odlozStary either patches a file of version OSTATNIA_WYMIANA or later
 * through dopiszDoWersji or moves an older one aside, createDefaultIfMissing copies the bundled
 * default into any empty place, and load parses the result. The upgrade steps edit the raw
 * JsonObject tree and each returns how many changes it made. Add steps skip entries already
 * present, and change steps act only while the file still holds the old value. reload clears the
 * four fields and runs load again, and toClientJson serializes whatever load produced.
 */
package talrivo.common.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import talrivo.common.Konfiguracje;

public final class ShopCatalog {
    /**
     * Every read, upgrade and archive step works on this one file; backups and archived copies are
     * written as siblings in the same directory.
     */
    private static final Path CONFIG_FILE = Konfiguracje.plik("shop.json");
    /**
     * Classpath path of the bundled default catalog; used both to create a missing file and,
     * through domyslnaKsiega, as the ledger when the file's own cennik section yields nothing.
     */
    private static final String DOMYSLNY = "/assets/talrivo/sklep/domyslny.json";
    /** Bieżąca wersja pliku sklepu. */
    static final int WERSJA = 16;
    /** Zasób ze zmianami wprowadzonymi w wersji 16. */
    static final String ZMIANY_16 = "/assets/talrivo/sklep/zmiany_16.json";
    /** Zasób ze zmianami wprowadzonymi w wersji 15. */
    static final String ZMIANY_15 = "/assets/talrivo/sklep/zmiany_15.json";
    /** Zasób ze zmianami wprowadzonymi w wersji 14. */
    static final String ZMIANY_14 = "/assets/talrivo/sklep/zmiany_14.json";
    /** Zasób ze zmianami wprowadzonymi w wersji 13. */
    static final String ZMIANY_13 = "/assets/talrivo/sklep/zmiany_13.json";
    /** Przedmiot zdejmowany z półek przy uzupełnianiu starego katalogu. */
    static final String TELEPORT = "talrivo:teleport";
    /** Katalogi starsze od tej wersji są odkładane w całości zamiast uzupełniane. */
    private static final int OSTATNIA_WYMIANA = 5;
    /**
     * Version-6 raw material with its price; a Map.of, so dopiszDoWersji copies its entries into a
     * list to pass it to dopiszSurowce.
     */
    static final Map<String, Double> NOWE_SUROWCE_6 = Map.of("minecraft:cactus_flower", 1.5);
    /**
     * Full id of the milk bucket; mlekoZWiadrem turns its raw-material entry into a recipe built
     * from an empty bucket.
     */
    static final String MLEKO = "minecraft:milk_bucket";
    /**
     * Raw materials added in this list order, each skipped when either its full or short id is
     * already a raw material or a recipe.
     */
    static final List<Map.Entry<String, Double>> NOWE_SUROWCE_10 = List.of(Map.entry("minecraft:beetroot_seeds", 0.2), Map.entry("minecraft:breeze_rod", 25.0));
    /**
     * Recipes stored as JSON text and parsed when inserted; "z" maps ingredient ids to counts, and
     * opisReceptury reads an absent "ile" as 1, "stacja" as "reka" and "oplata" as 0.0.
     */
    static final List<Map.Entry<String, String>> NOWE_RECEPTURY_10 = List.of(
            Map.entry("minecraft:melon_seeds", "{\"z\":{\"minecraft:melon_slice\":1},\"stacja\":\"reka\"}"),
            Map.entry("minecraft:pumpkin_seeds", "{\"z\":{\"minecraft:pumpkin\":1},\"ile\":4,\"stacja\":\"reka\"}"),
            Map.entry("minecraft:water_bucket", "{\"z\":{\"minecraft:bucket\":1},\"stacja\":\"reka\",\"marza\":0,\"oplata\":4.0}"),
            Map.entry("minecraft:glass_bottle", "{\"z\":{\"minecraft:glass\":3},\"ile\":3,\"stacja\":\"stol\"}"),
            Map.entry("minecraft:firework_rocket", "{\"z\":{\"minecraft:paper\":1,\"minecraft:gunpowder\":1},\"ile\":3,\"stacja\":\"reka\"}"),
            Map.entry("minecraft:ender_chest", "{\"z\":{\"minecraft:obsidian\":8,\"minecraft:ender_eye\":1},\"stacja\":\"stol\"}"));
    /**
     * Shelf additions keyed by category id; naPolki looks these keys up without lower-casing them
     * against lower-cased category ids, so only lower-case keys can match.
     */
    static final List<Map.Entry<String, List<String>>> NOWE_NA_POLKACH_10 = List.of(
            Map.entry("rolnictwo", List.of("minecraft:beetroot_seeds", "minecraft:pumpkin_seeds", "minecraft:melon_seeds", "minecraft:bowl")),
            Map.entry("narzedzia", List.of("minecraft:firework_rocket", "minecraft:water_bucket")),
            Map.entry("magia", List.of("minecraft:glass_bottle", "minecraft:breeze_rod")),
            Map.entry("rozne", List.of("minecraft:ender_chest")));
    /**
     * Version-11 recipe, in the same text format as the version-10 list.
     */
    static final List<Map.Entry<String, String>> NOWE_RECEPTURY_11 = List.of(Map.entry("minecraft:melon", "{\"z\":{\"minecraft:melon_slice\":9},\"stacja\":\"stol\"}"));

    /**
     * Version-11 shelf addition, applied only when the item is not yet on any shelf.
     */
    static final List<Map.Entry<String, List<String>>> NOWE_NA_POLKACH_11 = List.of(Map.entry("rolnictwo", List.of("minecraft:melon")));
    /**
     * Version-12 raw materials with their prices, skipped when already in the ledger under either
     * spelling.
     */
    static final List<Map.Entry<String, Double>> NOWE_SUROWCE_12 = List.of(Map.entry("minecraft:poppy", 1.5), Map.entry("minecraft:poisonous_potato", 1.0));
    /**
     * Version-12 shelf additions into the "rolnictwo" category.
     */
    static final List<Map.Entry<String, List<String>>> NOWE_NA_POLKACH_12 = List.of(Map.entry("rolnictwo", List.of("minecraft:poisonous_potato", "minecraft:poppy")));
    /** Opłata za wiadro mleka, gdy ceny surowca mleka nie da się odczytać. */
    static final double DOMYSLNE_MLEKO = 4.0;
    /**
     * Tax rate used when the file has no readable "podatek" field; reload also restores it before
     * reading.
     */
    private static final double DOMYSLNY_PODATEK = 0.05;
    /**
     * Pretty printing affects only upgraded files written back to disk; toClientJson builds its
     * string without this instance.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Keyed by lower-cased category id; insertion order keeps the file's order for categories()
     * and toClientJson.
     */
    private final Map<String, ShopCategory> categories = new LinkedHashMap<>();
    /**
     * Offers from all categories in one map keyed by lower-cased shop id; a repeated id in a later
     * position replaces the map entry, while the earlier ShopCategory still lists its own offer.
     */
    private final Map<String, ShopItem> items = new LinkedHashMap<>();
    /**
     * Tax fraction, clamped by load to the range 0 to 1.
     */
    private double podatek = DOMYSLNY_PODATEK;
    /**
     * Empty until load reads a ledger from the file or from the jar.
     */
    private Cennik cennik = Cennik.pusty();

    /**
     * Archiving must run before createDefaultIfMissing so an archived file is replaced by the
     * default in the same call, and load then reads whichever file results; the maps are not
     * cleared here.
     */
    public void loadOrCreate() {
        odlozStary();
        createDefaultIfMissing();
        load();
    }

    /**
     * All four fields are reset first so entries removed from the file disappear; no upgrade or
     * default creation runs, so a deleted file leaves the shop empty and load logs the read
     * failure.
     */
    public void reload() {
        categories.clear();
        items.clear();
        podatek = DOMYSLNY_PODATEK;
        cennik = Cennik.pusty();
        load();
    }

    /**
     * Returns a live view of the map values, which change on the next reload.
     */
    public Collection<ShopCategory> categories() {
        return categories.values();
    }

    /**
     * Lower-cases with the default locale, the same way load stored the keys; a null id gives
     * null.
     */
    public ShopCategory category(String id) {
        if (id == null) return null;
        return categories.get(id.toLowerCase());
    }

    /**
     * Same lookup rule as category(), over the offers of every category.
     */
    public ShopItem item(String id) {
        if (id == null) return null;
        return items.get(id.toLowerCase());
    }

    public double podatek() {
        return podatek;
    }

    public Cennik cennik() {
        return cennik;
    }

    /** Wartość przedmiotu według księgi wartości. */
    public long wartosc(Item item) {
        // Looks the item up by its registry key as a "namespace:path" string, whether or not the
        // item is offered on a shelf.
        return cennik.cena(BuiltInRegistries.ITEM.getKey(item).toString());
    }

    /**
     * Produces {"categories":[{"id","name","items":[{"id","name","item","price"}]}]} in category
     * order, with each category's offers taken from its own list.
     */
    public String toClientJson() {
        JsonObject root = new JsonObject();
        JsonArray categoriesArray = new JsonArray();

        for (ShopCategory category : categories.values()) {
            JsonObject categoryJson = new JsonObject();
            JsonArray itemsArray = new JsonArray();

            categoryJson.addProperty("id", category.id());
            categoryJson.addProperty("name", category.displayName());

            for (ShopItem item : category.items()) {
                JsonObject itemJson = new JsonObject();
                itemJson.addProperty("id", item.id());
                // A blank display name is left out of the offer object rather than sent empty.
                if (!item.displayName().isBlank()) itemJson.addProperty("name", item.displayName());
                itemJson.addProperty("item", BuiltInRegistries.ITEM.getKey(item.item()).toString());
                itemJson.addProperty("price", item.price());
                itemsArray.add(itemJson);
            }

            categoryJson.add("items", itemsArray);
            categoriesArray.add(categoryJson);
        }

        root.add("categories", categoriesArray);
        // toString gives compact JSON without the indentation used for files.
        return root.toString();
    }

    /**
     * Katalog w wersji co najmniej {@link #OSTATNIA_WYMIANA} jest uzupełniany do bieżącej wersji, starszy zostaje
     * odłożony obok, żeby na jego miejsce wszedł domyślny.
     */
    private void odlozStary() {
        // With no file there is nothing to upgrade; createDefaultIfMissing handles that case next.
        if (!Files.exists(CONFIG_FILE)) return;
        int wersja = 0;
        JsonObject root = null;
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            root = GSON.fromJson(reader, JsonObject.class);
            // A missing or unreadable "wersja" reads as 0, so an unversioned file counts as the
            // oldest kind and gets archived.
            if (root != null) wersja = readInt(root, "wersja", 0);
        } catch (Exception exception) {
            System.err.println("[TalriVo] Sklep: nie udało się odczytać wersji pliku: " + exception.getMessage());
            // After a parse failure the file stays untouched, and load then reads the same file.
            return;
        }
        // Files at or above WERSJA are left as they are, newer ones included.
        if (wersja >= WERSJA) return;
        // With OSTATNIA_WYMIANA at 5, versions 5 through 15 are patched in place and versions 0
        // through 4 are moved aside; an empty file gives a null root and is moved aside too.
        if (root != null && wersja >= OSTATNIA_WYMIANA) {
            uzupelnij(root, wersja);
            return;
        }

        // Archive name is the file name plus ".stary-" and the local time in yyyyMMdd-HHmmss form.
        Path archiwum = CONFIG_FILE.resolveSibling(CONFIG_FILE.getFileName() + ".stary-" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")));
        try {
            // The move uses no replace option, so an existing target makes it fail; the old file
            // then stays in place and is loaded as it is.
            Files.move(CONFIG_FILE, archiwum);
            System.out.println("[TalriVo] Sklep: stary katalog (wersja " + wersja + ") odłożony do " + archiwum.getFileName()
                    + "; wchodzi domyślny w wersji " + WERSJA + " — ceny liczą się z receptur w księdze wartości.");
        } catch (Exception exception) {
            System.err.println("[TalriVo] Sklep: nie udało się odłożyć starego katalogu: " + exception.getMessage());
        }
    }

    /** Dopisuje zmiany kolejnych wersji i zapisuje plik, zostawiając kopię poprzedniego. */
    private static void uzupelnij(JsonObject root, int wersja) {
        // Changes are made on the in-memory tree first; if a later write fails, the file keeps its
        // old version and the upgrade runs again on the next start.
        int dopisane = dopiszDoWersji(root);

        // The backup suffix depends only on WERSJA, so REPLACE_EXISTING lets a repeated upgrade to
        // the same version overwrite the earlier backup.
        Path kopia = CONFIG_FILE.resolveSibling(CONFIG_FILE.getFileName() + ".przed-wersja-" + WERSJA);
        try {
            // Copying first means the backup holds the content from before the upgrade; if the
            // copy throws, the write below is skipped.
            Files.copy(CONFIG_FILE, kopia, StandardCopyOption.REPLACE_EXISTING);
            // Gson keeps insertion order in JsonObject, so existing keys keep their place and new
            // ones appear after them.
            Files.writeString(CONFIG_FILE, GSON.toJson(root), StandardCharsets.UTF_8);
            System.out.println("[TalriVo] Sklep: katalog z wersji " + wersja + " uzupełniony do " + WERSJA + " — dopisano " + dopisane
                    + " zmian (kielnia murarska; tańsze brodawki, jagody i pręt bryzy; ceny pod farmy: arbuz, wodorosty, bambus, mech, ogórki, grzyby Netheru,"
                    + " receptury 26.3 siodła, magnetytu i bloków kości, plastra miodu, ametystu; pełny sklep 26.3: nowe ceny, kategorie"
                    + " Natura i Miedź, nowe towary, broń zdjęta; wcześniej kwiat kaktusa, wiadro z mlekiem, teleport zdjęty z półek, nasiona, rakieta, skrzynia Endu…); reszta cen i półek bez zmian, stary"
                    + " plik: " + kopia.getFileName() + ".");
        } catch (Exception exception) {
            System.err.println("[TalriVo] Sklep: nie udało się uzupełnić katalogu: " + exception.getMessage());
        }
    }

    /** Podnosi numer wersji i po kolei stosuje zmiany wszystkich wersji; zwraca liczbę dopisanych zmian. */
    static int dopiszDoWersji(JsonObject root) {
        // The version is raised even when the early return below follows, so a file without a
        // ledger is still rewritten as current and never patched again.
        root.addProperty("wersja", WERSJA);
        // With no cennik object, the shelf steps are skipped too.
        if (!root.has("cennik") || !root.get("cennik").isJsonObject()) return 0;
        JsonObject cennik = root.getAsJsonObject("cennik");
        // An empty surowce object is added so that every later step has a place to write.
        if (!cennik.has("surowce") || !cennik.get("surowce").isJsonObject()) cennik.add("surowce", new JsonObject());
        JsonObject surowce = cennik.getAsJsonObject("surowce");
        int dopisane = 0;

        // The file's own version does not choose steps: every file runs the full chain from oldest
        // to newest, and each step re-checks the tree, so only what is missing gets added.
        dopisane += dopiszSurowce(cennik, surowce, List.copyOf(NOWE_SUROWCE_6.entrySet()));
        dopisane += mlekoZWiadrem(cennik, surowce);
        dopisane += dopiszSurowce(cennik, surowce, NOWE_SUROWCE_10);
        dopisane += dopiszReceptury(cennik, surowce, NOWE_RECEPTURY_10);
        // The teleport is removed before the version-10 shelf additions, which do not include it.
        dopisane += bezTeleportu(root);
        dopisane += naPolki(root, NOWE_NA_POLKACH_10);
        dopisane += dopiszReceptury(cennik, surowce, NOWE_RECEPTURY_11);
        dopisane += naPolki(root, NOWE_NA_POLKACH_11);
        dopisane += dopiszSurowce(cennik, surowce, NOWE_SUROWCE_12);
        dopisane += naPolki(root, NOWE_NA_POLKACH_12);
        // The resource-based steps run last; a missing resource gives an empty object and adds
        // nothing.
        dopisane += zastosujZmiany(root, cennik, surowce, zmiany13());
        dopisane += zastosujZmiany(root, cennik, surowce, zmiany(ZMIANY_14));
        dopisane += zastosujZmiany(root, cennik, surowce, zmiany(ZMIANY_15));
        dopisane += zastosujZmiany(root, cennik, surowce, zmiany(ZMIANY_16));
        return dopisane;
    }

    /**
     * Same result as zmiany(ZMIANY_13).
     */
    static JsonObject zmiany13() {
        return zmiany(ZMIANY_13);
    }

    /** Wczytuje zasób ze zmianami; przy braku albo błędzie zwraca pusty obiekt. */
    static JsonObject zmiany(String zasob) {
        try (InputStream in = ShopCatalog.class.getResourceAsStream(zasob)) {
            // A missing resource and an empty one, which Gson reads as null, both give an empty
            // object.
            if (in == null) return new JsonObject();
            JsonObject o = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            return o == null ? new JsonObject() : o;
        } catch (Exception e) {
            System.err.println("[TalriVo] Sklep: nie wczytałem zmian " + zasob + ": " + e.getMessage());
            return new JsonObject();
        }
    }

    /**
     * Stosuje opis zmian do katalogu. Ceny surowców, receptury i nazwy kategorii zmieniane są tylko wtedy, gdy w pliku
     * stoi jeszcze stara wartość, więc ręczne poprawki administratora zostają.
     */
    static int zastosujZmiany(JsonObject root, JsonObject cennik, JsonObject surowce, JsonObject zmiany) {
        // Sections run in a fixed order: raw price changes, recipe changes, new raw materials, new
        // recipes, then new categories, renames, removals and shelf additions, the last four only
        // when the catalog has a categories array.
        int dopisane = 0;
        if (zmiany.has("zmien_surowce") && zmiany.get("zmien_surowce").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : zmiany.getAsJsonObject("zmien_surowce").entrySet()) {
                String id = e.getKey();
                // The part after the first colon, for example "minecraft:poppy" gives "poppy"; an
                // id with no colon stays whole because indexOf returns -1.
                String krotko = id.substring(id.indexOf(':') + 1);
                // The full spelling is preferred, so the entry is found whether the file writes it
                // with or without its namespace.
                String klucz = surowce.has(id) ? id : surowce.has(krotko) ? krotko : null;
                JsonObject z = e.getValue().getAsJsonObject();
                // The 1e-9 tolerance compares doubles: with "stara" 2.0 and "nowa" 1.5, a file
                // still at 2.0 becomes 1.5, while a file changed by hand to 3.0 is skipped.
                if (klucz == null || Math.abs(surowce.get(klucz).getAsDouble() - z.get("stara").getAsDouble()) >= 1e-9) continue;
                // The key keeps the spelling already used in the file.
                surowce.addProperty(klucz, z.get("nowa").getAsDouble());
                dopisane++;
            }
        }
        if (zmiany.has("zmien_receptury") && zmiany.get("zmien_receptury").isJsonObject()) {
            if (!cennik.has("receptury") || !cennik.get("receptury").isJsonObject()) cennik.add("receptury", new JsonObject());
            JsonObject receptury = cennik.getAsJsonObject("receptury");
            for (Map.Entry<String, JsonElement> e : zmiany.getAsJsonObject("zmien_receptury").entrySet()) {
                String id = e.getKey();
                String krotko = id.substring(id.indexOf(':') + 1);
                JsonObject z = e.getValue().getAsJsonObject();
                JsonElement stara = z.get("stara");
                // Stara wartość jako liczba: surowiec staje się recepturą; jako obiekt: receptura zostaje podmieniona.
                String surowiec = surowce.has(id) ? id : surowce.has(krotko) ? krotko : null;
                String receptura = receptury.has(id) ? id : receptury.has(krotko) ? krotko : null;
                // A numeric "stara" turns a raw material into a recipe only when the raw price
                // still matches and no recipe exists under either spelling; the recipe is stored
                // under the full id from the change file.
                if (stara.isJsonPrimitive()) {
                    if (surowiec == null || receptura != null || Math.abs(surowce.get(surowiec).getAsDouble() - stara.getAsDouble()) >= 1e-9) continue;
                    surowce.remove(surowiec);
                    // deepCopy keeps the change resource's tree from being shared with the catalog
                    // tree.
                    receptury.add(id, z.get("nowa").deepCopy());
                } else {
                    // An object "stara" replaces a recipe only when no raw entry exists and both
                    // recipes have the same canonical form, so ingredient order and an omitted
                    // "minecraft:" prefix do not block the change.
                    if (receptura == null || surowiec != null || !opisReceptury(receptury.get(receptura)).equals(opisReceptury(stara))) continue;
                    receptury.add(receptura, z.get("nowa").deepCopy());
                }
                dopisane++;
            }
        }
        if (zmiany.has("surowce") && zmiany.get("surowce").isJsonObject()) {
            List<Map.Entry<String, Double>> nowe = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : zmiany.getAsJsonObject("surowce").entrySet()) nowe.add(Map.entry(e.getKey(), e.getValue().getAsDouble()));
            dopisane += dopiszSurowce(cennik, surowce, nowe);
        }
        if (zmiany.has("receptury") && zmiany.get("receptury").isJsonObject()) {
            List<Map.Entry<String, String>> nowe = new ArrayList<>();
            // Recipes are turned back into text because dopiszReceptury parses strings, like the
            // constant lists.
            for (Map.Entry<String, JsonElement> e : zmiany.getAsJsonObject("receptury").entrySet()) nowe.add(Map.entry(e.getKey(), e.getValue().toString()));
            dopisane += dopiszReceptury(cennik, surowce, nowe);
        }
        // Without a categories array, the count from the ledger sections is returned as it is.
        if (!root.has("categories") || !root.get("categories").isJsonArray()) return dopisane;
        JsonArray kategorie = root.getAsJsonArray("categories");
        if (zmiany.has("kategorie") && zmiany.get("kategorie").isJsonArray()) {
            for (JsonElement e : zmiany.getAsJsonArray("kategorie")) {
                JsonObject opis = e.getAsJsonObject();
                String id = readString(opis, "id", "");
                // A blank id, or a category that already exists under any letter case, is skipped.
                if (id.isEmpty() || indeksKategorii(kategorie, id) >= 0) continue;
                JsonObject nowa = new JsonObject();
                nowa.addProperty("id", id);
                nowa.addProperty("name", readString(opis, "name", id));
                nowa.add("items", new JsonArray());
                // "po" (after) wins over "przed" (before); with categories [a,b,c], po "b" gives 2
                // and [a,b,new,c], przed "a" gives 0 and [new,a,b,c], and an unknown name gives 3.
                int po = indeksKategorii(kategorie, readString(opis, "po", ""));
                int przed = indeksKategorii(kategorie, readString(opis, "przed", ""));
                int gdzie = po >= 0 ? po + 1 : (przed >= 0 ? przed : kategorie.size());
                JsonArray z = new JsonArray();
                for (int i = 0; i < kategorie.size(); i++) {
                    if (i == gdzie) z.add(nowa);
                    z.add(kategorie.get(i));
                }
                // A position at or past the end is never reached by the loop, so the category is
                // appended here.
                if (gdzie >= kategorie.size()) z.add(nowa);
                root.add("categories", z);
                // The local reference follows the new array, so the next new category and the
                // later sections see this insertion.
                kategorie = z;
                dopisane++;
            }
        }
        if (zmiany.has("nazwy") && zmiany.get("nazwy").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : zmiany.getAsJsonObject("nazwy").entrySet()) {
                int i = indeksKategorii(kategorie, e.getKey());
                JsonObject n = e.getValue().getAsJsonObject();
                // The rename happens only while the current name equals "stara"; a missing name
                // reads as an empty string.
                if (i < 0 || !readString(kategorie.get(i).getAsJsonObject(), "name", "").equals(readString(n, "stara", ""))) continue;
                kategorie.get(i).getAsJsonObject().addProperty("name", readString(n, "nowa", ""));
                dopisane++;
            }
        }
        if (zmiany.has("zdejmij") && zmiany.get("zdejmij").isJsonArray()) {
            Set<String> zdejmij = new HashSet<>();
            // Ids are normalized with Cennik.pelneId, which zdejmij also applies to shelf entries,
            // so both spellings compare alike.
            for (JsonElement e : zmiany.getAsJsonArray("zdejmij")) zdejmij.add(Cennik.pelneId(e.getAsString()));
            dopisane += zdejmij(root, zdejmij);
        }
        if (zmiany.has("na_polki") && zmiany.get("na_polki").isJsonObject()) {
            List<Map.Entry<String, List<String>>> nowe = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : zmiany.getAsJsonObject("na_polki").entrySet()) {
                List<String> lista = new ArrayList<>();
                // Normalized for the same reason: naPolki compares these ids with normalized shelf
                // entries.
                for (JsonElement i : e.getValue().getAsJsonArray()) lista.add(Cennik.pelneId(i.getAsString()));
                nowe.add(Map.entry(e.getKey(), lista));
            }
            dopisane += naPolki(root, nowe);
        }
        return dopisane;
    }

    /**
     * Case-insensitive linear search by "id" that skips non-object entries; returns -1 when
     * nothing matches.
     */
    private static int indeksKategorii(JsonArray kategorie, String id) {
        for (int i = 0; i < kategorie.size(); i++) {
            JsonElement k = kategorie.get(i);
            if (k.isJsonObject() && readString(k.getAsJsonObject(), "id", "").equalsIgnoreCase(id)) return i;
        }
        return -1;
    }

    /** Zdejmuje z półek towary z podanymi przedmiotami; ceny w księdze zostają. */
    static int zdejmij(JsonObject root, Set<String> przedmioty) {
        int zdjete = 0;
        // Reads the categories array without checking it; zastosujZmiany calls this only after
        // confirming the array exists.
        for (JsonElement e : root.getAsJsonArray("categories")) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("items") || !e.getAsJsonObject().get("items").isJsonArray()) continue;
            Iterator<JsonElement> towary = e.getAsJsonObject().getAsJsonArray("items").iterator();
            while (towary.hasNext()) {
                JsonElement towar = towary.next();
                if (towar.isJsonObject() && przedmioty.contains(Cennik.pelneId(readString(towar.getAsJsonObject(), "item", "")))) {
                    // Removing through the iterator allows deletion during the walk, and every
                    // matching offer goes, duplicates included.
                    towary.remove();
                    zdjete++;
                }
            }
        }
        return zdjete;
    }

    /** Czy przedmiot ma już wpis wśród surowców albo receptur, z przestrzenią nazw lub bez. */
    private static boolean wKsiedze(JsonObject cennik, JsonObject surowce, String id) {
        String krotko = id.substring(id.indexOf(':') + 1);
        // A missing recipe section counts as empty and is not added to the ledger.
        JsonObject receptury = cennik.has("receptury") && cennik.get("receptury").isJsonObject() ? cennik.getAsJsonObject("receptury") : new JsonObject();
        return surowce.has(id) || surowce.has(krotko) || receptury.has(id) || receptury.has(krotko);
    }

    /** Postać receptury do porównań, niezależna od kolejności składników i od pominiętego prefiksu "minecraft:". */
    private static String opisReceptury(JsonElement e) {
        if (e == null || !e.isJsonObject()) return "";
        JsonObject r = e.getAsJsonObject();
        // TreeMap sorts ingredients, so {"paper":1,"minecraft:gunpowder":1} with "ile" 3 and the
        // same pair in reverse order both give "{minecraft:gunpowder=1,
        // minecraft:paper=1}|3|reka|-|0.0".
        TreeMap<String, Integer> z = new TreeMap<>();
        if (r.has("z") && r.get("z").isJsonObject()) {
            for (Map.Entry<String, JsonElement> s : r.getAsJsonObject("z").entrySet()) z.put(s.getKey().contains(":") ? s.getKey() : "minecraft:" + s.getKey(), s.getValue().getAsInt());
        }
        // An absent "marza" prints as "-" while 0 prints as "0.0", so a recipe without a margin
        // never equals one with a zero margin.
        return z
                + "|" + readInt(r, "ile", 1)
                + "|" + readString(r, "stacja", "reka")
                + "|" + (r.has("marza") ? r.get("marza").getAsDouble() : "-")
                + "|" + (r.has("oplata") ? r.get("oplata").getAsDouble() : 0.0);
    }

    /**
     * Each entry is added only when absent under both spellings among raw materials and recipes,
     * and is stored under its key as written.
     */
    private static int dopiszSurowce(JsonObject cennik, JsonObject surowce, List<Map.Entry<String, Double>> nowe) {
        int dopisane = 0;
        for (Map.Entry<String, Double> wpis : nowe) {
            if (wKsiedze(cennik, surowce, wpis.getKey())) continue;
            surowce.addProperty(wpis.getKey(), wpis.getValue());
            dopisane++;
        }
        return dopisane;
    }

    /**
     * Uses the same presence rule as dopiszSurowce; the recipe section is created first so the
     * parsed recipe has somewhere to go.
     */
    private static int dopiszReceptury(JsonObject cennik, JsonObject surowce, List<Map.Entry<String, String>> nowe) {
        if (!cennik.has("receptury") || !cennik.get("receptury").isJsonObject()) cennik.add("receptury", new JsonObject());
        JsonObject receptury = cennik.getAsJsonObject("receptury");
        int dopisane = 0;
        for (Map.Entry<String, String> wpis : nowe) {
            if (wKsiedze(cennik, surowce, wpis.getKey())) continue;
            receptury.add(wpis.getKey(), JsonParser.parseString(wpis.getValue()));
            dopisane++;
        }
        return dopisane;
    }

    /**
     * Dopisuje do kategorii przedmioty, których nie ma jeszcze na żadnej półce. Gdy identyfikator towaru jest zajęty,
     * dostaje przyrostek wersji.
     */
    static int naPolki(JsonObject root, List<Map.Entry<String, List<String>>> nowe) {
        if (!root.has("categories") || !root.get("categories").isJsonArray()) return 0;
        // Both sets are filled from the whole catalog before anything is added, so the checks
        // cover every category.
        Set<String> naPolkach = new HashSet<>();
        Set<String> identyfikatory = new HashSet<>();
        Map<String, JsonObject> kategorie = new HashMap<>();
        for (JsonElement e : root.getAsJsonArray("categories")) {
            if (!e.isJsonObject()) continue;
            JsonObject kategoria = e.getAsJsonObject();
            // putIfAbsent lets the first category with a given lower-cased id receive additions.
            kategorie.putIfAbsent(readString(kategoria, "id", "").toLowerCase(Locale.ROOT), kategoria);
            if (!kategoria.has("items") || !kategoria.get("items").isJsonArray()) continue;
            for (JsonElement towar : kategoria.getAsJsonArray("items")) {
                if (!towar.isJsonObject()) continue;
                naPolkach.add(Cennik.pelneId(readString(towar.getAsJsonObject(), "item", "")));
                identyfikatory.add(readString(towar.getAsJsonObject(), "id", "").toLowerCase(Locale.ROOT));
            }
        }
        int dopisane = 0;
        for (Map.Entry<String, List<String>> wpis : nowe) {
            JsonObject kategoria = kategorie.get(wpis.getKey());
            if (kategoria == null) continue;
            for (String item : wpis.getValue()) {
                // add returns false for an item already on any shelf, which also stops the same
                // item being added twice in one call.
                if (!naPolkach.add(item)) continue;
                if (!kategoria.has("items") || !kategoria.get("items").isJsonArray()) kategoria.add("items", new JsonArray());
                // The shop id is the item path after the colon, for example "melon" for
                // "minecraft:melon".
                String id = item.substring(item.indexOf(':') + 1);
                if (!identyfikatory.add(id)) {
                    // With WERSJA 16, a taken "melon" becomes "melon_v16".
                    id += "_v" + WERSJA;
                    identyfikatory.add(id);
                }
                // The new offer has no price or name, so load prices it from the ledger and the
                // client receives no name.
                JsonObject towar = new JsonObject();
                towar.addProperty("id", id);
                towar.addProperty("item", item);
                kategoria.getAsJsonArray("items").add(towar);
                dopisane++;
            }
        }
        return dopisane;
    }

    /** Zdejmuje teleport ze wszystkich półek. */
    static int bezTeleportu(JsonObject root) {
        // Unlike zdejmij, this checks for the categories array itself and returns 0 without one.
        if (!root.has("categories") || !root.get("categories").isJsonArray()) return 0;
        int zdjete = 0;
        for (JsonElement e : root.getAsJsonArray("categories")) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("items") || !e.getAsJsonObject().get("items").isJsonArray()) continue;
            Iterator<JsonElement> towary = e.getAsJsonObject().getAsJsonArray("items").iterator();
            while (towary.hasNext()) {
                JsonElement towar = towary.next();
                // The shelf entry is normalized before the comparison, so a short spelling of the
                // teleport id also matches.
                if (towar.isJsonObject() && TELEPORT.equals(Cennik.pelneId(readString(towar.getAsJsonObject(), "item", "")))) {
                    towary.remove();
                    zdjete++;
                }
            }
        }
        return zdjete;
    }

    /**
     * Zamienia surowiec wiadra z mlekiem na recepturę z pustego wiadra z opłatą równą dawnej cenie, a mleko
     * w recepturze tortu na doliczoną opłatę.
     */
    static int mlekoZWiadrem(JsonObject cennik, JsonObject surowce) {
        String krotko = MLEKO.substring(MLEKO.indexOf(':') + 1);
        if (!cennik.has("receptury") || !cennik.get("receptury").isJsonObject()) cennik.add("receptury", new JsonObject());
        JsonObject receptury = cennik.getAsJsonObject("receptury");
        // An existing milk recipe means the conversion already happened, so a second run changes
        // nothing.
        if (receptury.has(MLEKO) || receptury.has(krotko)) return 0;
        if (!surowce.has(MLEKO) && !surowce.has(krotko)) return 0;

        // Used when the stored milk price cannot be read as a number.
        double mleko = DOMYSLNE_MLEKO;
        // Both spellings are removed; when both exist, the short one is read last and its price
        // wins.
        for (String klucz : new String[]{MLEKO, krotko}) {
            if (surowce.has(klucz)) {
                try { mleko = surowce.get(klucz).getAsDouble(); } catch (RuntimeException ignored) { }
                surowce.remove(klucz);
            }
        }
        JsonObject wiadro = new JsonObject();
        JsonObject z = new JsonObject();
        z.addProperty("minecraft:bucket", 1);
        wiadro.add("z", z);
        wiadro.addProperty("stacja", "reka");
        wiadro.addProperty("marza", 0);
        wiadro.addProperty("oplata", mleko);
        // The recipe is always stored under the full id, whichever spelling the raw entry used.
        receptury.add(MLEKO, wiadro);

        // Cake recipes under either spelling get their milk ingredient replaced by a fee.
        for (String tortKlucz : new String[]{"minecraft:cake", "cake"}) {
            if (!receptury.has(tortKlucz) || !receptury.get(tortKlucz).isJsonObject()) continue;
            JsonObject tort = receptury.getAsJsonObject(tortKlucz);
            if (!tort.has("z") || !tort.get("z").isJsonObject()) continue;
            JsonObject sk = tort.getAsJsonObject("z");
            for (String klucz : new String[]{MLEKO, krotko}) {
                if (!sk.has(klucz)) continue;
                int ile = sk.get(klucz).getAsInt();
                sk.remove(klucz);
                double oplata = tort.has("oplata") ? tort.get("oplata").getAsDouble() : 0.0;
                // With 3 milk buckets, no earlier fee and milk at 4.0, the cake's "oplata" becomes
                // 0.0 + 3 × 4.0 = 12.0.
                tort.addProperty("oplata", oplata + ile * mleko);
            }
        }
        // Returns 1 once the conversion happens, whether or not a cake recipe was changed.
        return 1;
    }

    /** Księga wartości z domyślnego katalogu w jarze. */
    private static Cennik domyslnaKsiega() {
        // Every failure path returns an empty ledger, and an exception is logged.
        try (InputStream domyslny = ShopCatalog.class.getResourceAsStream(DOMYSLNY)) {
            if (domyslny == null) return Cennik.pusty();
            JsonObject root = GSON.fromJson(new InputStreamReader(domyslny, StandardCharsets.UTF_8), JsonObject.class);
            return root != null && root.has("cennik") && root.get("cennik").isJsonObject()
                    ? Cennik.zJson(root.getAsJsonObject("cennik")) : Cennik.pusty();
        } catch (Exception exception) {
            System.err.println("[TalriVo] Sklep: nie udało się odczytać domyślnej księgi wartości: " + exception.getMessage());
            return Cennik.pusty();
        }
    }

    private void createDefaultIfMissing() {
        // The file is created only when absent; its bytes are copied as they are, so it carries
        // the default's own version and no upgrade step runs on it in this call.
        if (Files.exists(CONFIG_FILE)) return;
        try (InputStream domyslny = ShopCatalog.class.getResourceAsStream(DOMYSLNY)) {
            if (domyslny == null) {
                System.err.println("[TalriVo] Brak domyślnego katalogu sklepu w jarze: " + DOMYSLNY);
                return;
            }
            // Creates the config directory on first run, before the copy can write into it.
            Files.createDirectories(CONFIG_FILE.getParent());
            Files.copy(domyslny, CONFIG_FILE);
            System.out.println("[TalriVo] Utworzono domyślny katalog sklepu: " + CONFIG_FILE);
        } catch (Exception exception) {
            System.err.println("[TalriVo] Nie udało się utworzyć katalogu sklepu: " + exception.getMessage());
        }
    }

    private void load() {
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            // When the file has no categories array, nothing is loaded and the fields keep their
            // current values.
            if (root == null || !root.has("categories") || !root.get("categories").isJsonArray()) {
                System.err.println("[TalriVo] Katalog sklepu jest pusty albo uszkodzony.");
                return;
            }

            double stawka = readDouble(root, "podatek", DOMYSLNY_PODATEK);
            // Clamping keeps the rate in range: 1.5 becomes 1.0 and -0.2 becomes 0.0.
            podatek = Math.max(0.0, Math.min(1.0, stawka));
            cennik = root.has("cennik") && root.get("cennik").isJsonObject() ? Cennik.zJson(root.getAsJsonObject("cennik")) : Cennik.pusty();
            if (cennik.wszystkie(1.0).isEmpty()) {
                // Bez księgi wartości żaden towar nie ma ceny, więc wchodzi księga z jara.
                Cennik zJara = domyslnaKsiega();
                System.err.println("[TalriVo] Sklep: " + CONFIG_FILE.getFileName() + " nie ma księgi wartości (sekcja cennik) albo jest ona pusta — biorę domyślną z jara ("
                        + zJara.wszystkie(1.0).size() + " pozycji). Bez niej sklep i skup nie znają żadnej ceny.");
                cennik = zJara;
            }
            // Only the first ten recipe ids are listed in the log, followed by an ellipsis when
            // there are more.
            List<String> bezCeny = cennik.bezCeny();
            if (!bezCeny.isEmpty()) {
                System.err.println("[TalriVo] Sklep: " + bezCeny.size() + " receptur bez ceny (cykl albo brak składnika): " + String.join(", ", bezCeny.subList(0, Math.min(10, bezCeny.size()))) + (bezCeny.size() > 10 ? ", …" : ""));
            }

            int bezWartosci = 0;
            JsonArray categoriesArray = root.getAsJsonArray("categories");
            for (int categoryIndex = 0; categoryIndex < categoriesArray.size(); categoryIndex++) {
                // A category entry that is not an object throws here, and the outer catch ends the
                // load with whatever was read so far.
                JsonObject categoryJson = categoriesArray.get(categoryIndex).getAsJsonObject();
                String categoryId = readString(categoryJson, "id", "");
                String categoryName = readString(categoryJson, "name", categoryId);

                // A category with a blank id is skipped together with all of its offers.
                if (categoryId.isBlank()) continue;

                categoryId = categoryId.toLowerCase();
                ShopCategory category = new ShopCategory(categoryId, categoryName);
                // A repeated category id replaces the earlier ShopCategory in the map.
                categories.put(categoryId, category);

                if (!categoryJson.has("items") || !categoryJson.get("items").isJsonArray()) continue;
                JsonArray itemsArray = categoryJson.getAsJsonArray("items");

                for (int itemIndex = 0; itemIndex < itemsArray.size(); itemIndex++) {
                    JsonObject itemJson = itemsArray.get(itemIndex).getAsJsonObject();
                    String shopItemId = readString(itemJson, "id", "").toLowerCase();
                    String displayName = readString(itemJson, "name", "");
                    String itemId = Cennik.pelneId(readString(itemJson, "item", ""));

                    // Skips offers with a blank shop id and items whose normalized id is just the
                    // namespace prefix with nothing after it.
                    if (shopItemId.isBlank() || itemId.equals("minecraft:")) continue;
                    Item item = resolveItem(itemId);
                    // Items.AIR is the marker resolveItem returns for an id it cannot use.
                    if (item == Items.AIR) {
                        System.err.println("[TalriVo] Pominięto item sklepu z niepoprawnym itemem: " + itemId);
                        continue;
                    }

                    // Cena podana przy towarze ma pierwszeństwo przed ceną z księgi.
                    long price = itemJson.has("price") ? readLong(itemJson, "price", 0L) : cennik.cena(itemId);
                    // An offer priced at zero or less is skipped and counted for the summary line.
                    if (price <= 0L) {
                        bezWartosci++;
                        System.err.println("[TalriVo] Pominięto towar bez ceny — nie ma go w księdze wartości: " + itemId);
                        continue;
                    }

                    ShopItem shopItem = new ShopItem(shopItemId, categoryId, displayName, item, price);
                    category.addItem(shopItem);
                    items.put(shopItemId, shopItem);
                }
            }

            System.out.println("[TalriVo] Wczytano katalog sklepu. Kategorie=" + categories.size()
                    + ", itemy=" + items.size()
                    + ", księga: " + cennik.liczbaSurowcow() + " surowców, " + cennik.liczbaReceptur() + " receptur, mnożnik "
                    + cennik.mnoznik() + ", podatek=" + Math.round(podatek * 100.0) + "%"
                    + (bezWartosci > 0 ? ", bez ceny " + bezWartosci : ""));
        } catch (Exception exception) {
            System.err.println("[TalriVo] Nie udało się wczytać katalogu sklepu: " + exception.getMessage());
        }
    }

    private static Item resolveItem(String id) {
        try {
            // tryParse gives null for malformed ids, and the containsKey check maps unknown ids to
            // Items.AIR instead of a registry lookup result.
            Identifier identifier = Identifier.tryParse(id);
            if (identifier == null || !BuiltInRegistries.ITEM.containsKey(identifier)) return Items.AIR;
            return BuiltInRegistries.ITEM.getValue(identifier);
        } catch (Exception exception) {
            return Items.AIR;
        }
    }

    /**
     * A missing key or a value Gson cannot convert, such as an object or a JSON null, returns the
     * fallback; the numeric readers below follow the same rule, so "wersja": "12" reads as 12.
     */
    private static String readString(JsonObject json, String key, String fallback) {
        if (!json.has(key)) return fallback;
        try {
            return json.get(key).getAsString();
        } catch (Exception exception) {
            return fallback;
        }
    }

    private static int readInt(JsonObject json, String key, int fallback) {
        if (!json.has(key)) return fallback;
        try {
            return json.get(key).getAsInt();
        } catch (Exception exception) {
            return fallback;
        }
    }

    private static long readLong(JsonObject json, String key, long fallback) {
        if (!json.has(key)) return fallback;
        try {
            return json.get(key).getAsLong();
        } catch (Exception exception) {
            return fallback;
        }
    }

    private static double readDouble(JsonObject json, String key, double fallback) {
        if (!json.has(key)) return fallback;
        try {
            return json.get(key).getAsDouble();
        } catch (Exception exception) {
            return fallback;
        }
    }
}
