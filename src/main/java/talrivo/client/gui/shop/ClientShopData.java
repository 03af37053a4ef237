/*
 * Reads a JSON shop catalogue string into categories of entries on the client, resolving each
 * entry's item text against the built-in item registry. parse is the only entry point: it walks
 * the categories array, builds each Category, and fills it with Entry objects whose fields come
 * through readString and readLong. It drops categories without an id, and entries without an id or
 * whose item resolves to air. A failure during the walk is caught and logged to stderr, and the
 * categories completed before it are returned.
 */
package talrivo.client.gui.shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ClientShopData {
    /**
     * One catalogue section; items starts empty and only parse fills it, so a category can end up
     * with no entries when all of them are dropped.
     */
    public static final class Category {
        public final String id;
        public final String name;
        public final List<Entry> items = new ArrayList<>();

        public Category(String id, String name) {
            this.id = id;
            // A missing or blank name falls back to the id, so {"id":"tools"} is shown as tools.
            this.name = name == null || name.isBlank() ? id : name;
        }
    }

    /**
     * itemIdentifier keeps the raw text from the JSON and item holds the registry lookup result;
     * price is 1 when the JSON has no readable price.
     */
    public static final class Entry {
        public final String id;
        public final String name;
        public final String itemIdentifier;
        public final Item item;
        public final long price;

        public Entry(String id, String name, String itemIdentifier, Item item, long price) {
            this.id = id;
            // A blank name becomes the item's hover name, or the entry id when the item is null or
            // air. Entries with an unresolvable item get the id this way, before parse discards
            // them.
            this.name = name == null || name.isBlank() ? nazwaPrzedmiotu(item, id) : name;
            this.itemIdentifier = itemIdentifier;
            this.item = item;
            this.price = price;
        }

        private static String nazwaPrzedmiotu(Item item, String fallback) {
            if (item == null || item == Items.AIR) {
                return fallback;
            }
            return new ItemStack(item).getHoverName().getString();
        }
    }

    public final List<Category> categories = new ArrayList<>();

    public static ClientShopData parse(String json) {
        ClientShopData data = new ClientShopData();
        Gson gson = new Gson();

        try {
            JsonObject root = gson.fromJson(json, JsonObject.class);

            // A null root, or a categories field that is missing or not an array, yields an empty
            // catalogue rather than an error.
            if (root == null
                    || !root.has("categories")
                    || !root.get("categories").isJsonArray()) {
                return data;
            }

            JsonArray categoriesJson = root.getAsJsonArray("categories");

            for (int i = 0; i < categoriesJson.size(); i++) {
                // getAsJsonObject throws for a non-object element, which ends the whole walk in
                // the catch below; categories added before it are kept, the current one is not.
                JsonObject categoryJson = categoriesJson.get(i).getAsJsonObject();

                Category category = new Category(
                        readString(categoryJson, "id", ""),
                        readString(categoryJson, "name", "")
                );

                if (category.id.isBlank()) {
                    continue;
                }

                if (categoryJson.has("items") && categoryJson.get("items").isJsonArray()) {
                    JsonArray itemsJson = categoryJson.getAsJsonArray("items");

                    for (int j = 0; j < itemsJson.size(); j++) {
                        JsonObject entryJson = itemsJson.get(j).getAsJsonObject();

                        // A missing item field resolves to air, so the entry is filtered out
                        // below.
                        String itemIdentifier = readString(
                                entryJson,
                                "item",
                                "minecraft:air"
                        );

                        Entry entry = new Entry(
                                readString(entryJson, "id", ""),
                                readString(entryJson, "name", ""),
                                itemIdentifier,
                                resolveItem(itemIdentifier),
                                readLong(entryJson, "price", 1L)
                        );

                        if (!entry.id.isBlank() && entry.item != Items.AIR) {
                            category.items.add(entry);
                        }
                    }
                }

                // Added even when every item was filtered out or there was no items array.
                data.categories.add(category);
            }
        } catch (Exception error) {
            System.err.println(
                    "[TalriVo] Nie udało się odczytać katalogu sklepu klienta: "
                            + error.getMessage()
            );
        }

        return data;
    }

    /**
     * Any exception from building the identifier or from the lookup, such as invalid characters,
     * maps to air, which parse then filters out.
     */
    private static Item resolveItem(String identifier) {
        try {
            return BuiltInRegistries.ITEM.getValue(parseIdentifier(identifier));
        } catch (Exception error) {
            return Items.AIR;
        }
    }

    /**
     * Blank text becomes minecraft:air and a bare path gets the minecraft namespace (diamond →
     * minecraft:diamond). Only the first colon splits namespace from path, so a:b:c gives
     * namespace a and path b:c.
     */
    private static Identifier parseIdentifier(String identifier) {
        String value = identifier == null ? "" : identifier.trim();

        if (value.isBlank()) {
            return Identifier.fromNamespaceAndPath("minecraft", "air");
        }

        if (!value.contains(":")) {
            return Identifier.fromNamespaceAndPath("minecraft", value);
        }

        String[] parts = value.split(":", 2);

        return Identifier.fromNamespaceAndPath(parts[0], parts[1]);
    }

    /**
     * Returns the fallback when the field is absent or getAsString throws, as it does for a nested
     * object; a number or boolean comes back as its text.
     */
    private static String readString(
            JsonObject object,
            String name,
            String fallback
    ) {
        if (!object.has(name)) {
            return fallback;
        }

        try {
            return object.get(name).getAsString();
        } catch (Exception error) {
            return fallback;
        }
    }

    /**
     * A missing field, or text that can't be parsed as a long such as "abc", gives the fallback; a
     * numeric string like "250" parses to 250.
     */
    private static long readLong(
            JsonObject object,
            String name,
            long fallback
    ) {
        if (!object.has(name)) {
            return fallback;
        }

        try {
            return object.get(name).getAsLong();
        } catch (Exception error) {
            return fallback;
        }
    }
}
