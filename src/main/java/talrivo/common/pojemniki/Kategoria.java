/*
 * Groups items into named categories for lists whose entries can be either a plain item id or a
 * category marked with ZNAK. Each constant holds an id, a display name, an icon item id and a list
 * of item tags, plus a set of extra item ids added by hand. A stack belongs to a category if it
 * matches any of those tags or any of those ids; JEDZENIE and LUPY change that test. naLiscie
 * walks a mixed list: it resolves category entries through zWpisu and zawiera, and compares plain
 * entries with the stack's registry id.
 */
package talrivo.common.pojemniki;

import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalItemTags;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Kategorie przedmiotów używane na listach.
 *
 * <p>Wpis kategorii na liście zaczyna się znakiem {@link #ZNAK}, więc od razu widać,
 * co jest kategorią, a co zwykłym przedmiotem. Kategoria to zestaw tagów, do którego
 * można dopisać pojedyncze przedmioty.</p>
 */
public enum Kategoria {

    /**
     * Constructor order: id, display name, icon item id, tags, hand-added ids. Categories are not
     * exclusive, so one stack can match several of them.
     */
    RUDY("rudy", "Rudy i surowe metale", "minecraft:raw_iron",
            List.of(ConventionalItemTags.ORES, ConventionalItemTags.RAW_MATERIALS),
            Set.of("minecraft:ancient_debris", "minecraft:raw_iron_block", "minecraft:raw_gold_block", "minecraft:raw_copper_block")),

    /**
     * Coal is listed here by hand and is also matched by ItemTags.COALS in PALIWO, so a coal stack
     * passes both #sztabki and #paliwo.
     */
    SZTABKI("sztabki", "Sztabki, klejnoty i pyły", "minecraft:iron_ingot",
            List.of(ConventionalItemTags.INGOTS, ConventionalItemTags.GEMS,
                    ConventionalItemTags.NUGGETS, ConventionalItemTags.DUSTS),
            Set.of("minecraft:netherite_scrap", "minecraft:coal", "minecraft:charcoal")),

    PALIWO("paliwo", "Paliwo do pieca", "minecraft:coal",
            List.of(ItemTags.COALS),
            Set.of("minecraft:coal_block", "minecraft:lava_bucket", "minecraft:blaze_rod", "minecraft:dried_kelp_block")),

    JEDZENIE("jedzenie", "Jedzenie", "minecraft:bread",
            List.of(ConventionalItemTags.FOODS), Set.of()) {
        @Override
        public boolean zawiera(ItemStack stos) {
            // Any stack carrying the FOOD data component counts, even when it is not in the
            // conventional foods tag; super still catches tagged items that lack the component.
            return stos.has(DataComponents.FOOD) || super.zawiera(stos);
        }
    },

    /**
     * Raw meat and fish usually carry the FOOD component too, so they also match JEDZENIE.
     */
    SUROWE_MIESO("surowe_mieso", "Surowe mięso i ryby", "minecraft:beef",
            List.of(ConventionalItemTags.RAW_MEAT_FOODS, ConventionalItemTags.RAW_FISH_FOODS), Set.of()),

    UPRAWY("uprawy", "Uprawy i nasiona", "minecraft:wheat",
            List.of(ConventionalItemTags.CROPS, ConventionalItemTags.SEEDS,
                    ConventionalItemTags.MUSHROOMS, ConventionalItemTags.PUMPKINS),
            Set.of("minecraft:sugar_cane", "minecraft:bamboo", "minecraft:cactus", "minecraft:kelp",
                    "minecraft:melon", "minecraft:melon_slice", "minecraft:sweet_berries", "minecraft:glow_berries",
                    "minecraft:cocoa_beans", "minecraft:nether_wart", "minecraft:apple", "minecraft:chorus_fruit",
                    "minecraft:honeycomb", "minecraft:hay_block")),

    ROSLINY("rosliny", "Sadzonki, kwiaty i liście", "minecraft:oak_sapling",
            List.of(ItemTags.SAPLINGS, ItemTags.LEAVES, ConventionalItemTags.FLOWERS),
            Set.of("minecraft:vine", "minecraft:lily_pad", "minecraft:short_grass", "minecraft:fern", "minecraft:moss_block", "minecraft:moss_carpet")),

    DREWNO("drewno", "Drewno i deski", "minecraft:oak_log",
            List.of(ItemTags.LOGS, ItemTags.PLANKS, ItemTags.BAMBOO_BLOCKS), Set.of("minecraft:stick")),

    KAMIEN("kamien", "Kamień, ziemia i piasek", "minecraft:cobblestone",
            List.of(ConventionalItemTags.STONES, ConventionalItemTags.COBBLESTONES,
                    ConventionalItemTags.GRAVELS, ConventionalItemTags.SANDS,
                    ConventionalItemTags.NETHERRACKS, ConventionalItemTags.END_STONES, ItemTags.DIRT),
            Set.of("minecraft:deepslate", "minecraft:tuff", "minecraft:calcite", "minecraft:blackstone",
                    "minecraft:basalt", "minecraft:clay", "minecraft:clay_ball", "minecraft:flint",
                    "minecraft:soul_sand", "minecraft:soul_soil", "minecraft:snow_block", "minecraft:snowball",
                    "minecraft:ice", "minecraft:packed_ice")),

    LUPY("lupy", "Łupy z mobów", "minecraft:bone",
            List.of(ConventionalItemTags.BONES, ConventionalItemTags.STRINGS,
                    ConventionalItemTags.GUNPOWDERS, ConventionalItemTags.FEATHERS,
                    ConventionalItemTags.LEATHERS, ConventionalItemTags.ENDER_PEARLS,
                    ConventionalItemTags.SLIME_BALLS, ConventionalItemTags.RODS, ItemTags.ARROWS),
            Set.of("minecraft:rotten_flesh", "minecraft:spider_eye", "minecraft:ghast_tear",
                    "minecraft:magma_cream", "minecraft:phantom_membrane", "minecraft:rabbit_hide",
                    "minecraft:rabbit_foot", "minecraft:ink_sac", "minecraft:glow_ink_sac",
                    "minecraft:prismarine_shard", "minecraft:prismarine_crystals", "minecraft:shulker_shell",
                    "minecraft:nautilus_shell", "minecraft:blaze_powder", "minecraft:armadillo_scute",
                    "minecraft:turtle_scute", "minecraft:egg", "minecraft:bone_meal")) {
        @Override
        public boolean zawiera(ItemStack stos) {
            // The WOODEN_RODS check runs before the tag and hand-added tests, so a wooden rod is
            // left out even though the RODS tag above would accept it.
            return !stos.is(ConventionalItemTags.WOODEN_RODS) && super.zawiera(stos);
        }
    },

    NARZEDZIA("narzedzia", "Narzędzia i broń", "minecraft:iron_pickaxe",
            List.of(ConventionalItemTags.TOOLS), Set.of()),

    ZBROJE("zbroje", "Zbroje", "minecraft:iron_chestplate",
            List.of(ConventionalItemTags.ARMORS), Set.of()),

    BARWNIKI("barwniki", "Barwniki", "minecraft:red_dye",
            List.of(ConventionalItemTags.DYES), Set.of()),

    WELNA("welna", "Wełna i dywany", "minecraft:white_wool",
            List.of(ItemTags.WOOL, ItemTags.WOOL_CARPETS), Set.of()),

    SZKLO("szklo", "Szkło", "minecraft:glass",
            List.of(ConventionalItemTags.GLASS_BLOCKS, ConventionalItemTags.GLASS_PANES), Set.of()),

    /**
     * Most redstone parts are matched only by their exact namespaced ids in the set below, because
     * the tags cover just wooden buttons, wooden pressure plates and rails.
     */
    REDSTONE("redstone", "Redstone", "minecraft:redstone",
            List.of(ItemTags.WOODEN_BUTTONS, ItemTags.WOODEN_PRESSURE_PLATES, ItemTags.RAILS),
            Set.of("minecraft:redstone", "minecraft:redstone_block", "minecraft:redstone_torch",
                    "minecraft:repeater", "minecraft:comparator", "minecraft:piston", "minecraft:sticky_piston",
                    "minecraft:observer", "minecraft:hopper", "minecraft:dropper", "minecraft:dispenser",
                    "minecraft:lever", "minecraft:stone_button", "minecraft:stone_pressure_plate",
                    "minecraft:target", "minecraft:daylight_detector", "minecraft:tripwire_hook",
                    "minecraft:redstone_lamp", "minecraft:note_block", "minecraft:crafter",
                    "minecraft:slime_block", "minecraft:honey_block", "minecraft:tnt")),

    MIKSTURY("mikstury", "Mikstury", "minecraft:potion",
            List.of(ConventionalItemTags.POTIONS), Set.of());

    /**
     * wpis() puts this character in front of an id; toKategoria and naLiscie look for it as the
     * first character.
     */
    public static final char ZNAK = '#';

    /**
     * zWpisu compares this with the entry text after the marker. If two constants shared an id,
     * the one declared first would win.
     */
    private final String id;
    private final String nazwa;
    /**
     * Stored as text and looked up in the registry only when ikona() is called.
     */
    private final String ikona;
    private final List<TagKey<Item>> znaczniki;
    /**
     * Full namespaced ids such as "minecraft:stick", compared with the registry key's toString().
     */
    private final Set<String> dopisane;

    Kategoria(String id, String nazwa, String ikona, List<TagKey<Item>> znaczniki, Set<String> dopisane) {
        this.id = id;
        this.nazwa = nazwa;
        this.ikona = ikona;
        this.znaczniki = znaczniki;
        this.dopisane = dopisane;
    }

    /** Nazwa bez znaku. */
    public String id() {
        return id;
    }

    /** Pełny wpis na listach, np. #rudy */
    public String wpis() {
        // A char plus a String gives a String: '#' + "rudy" yields "#rudy".
        return ZNAK + id;
    }

    public String nazwa() {
        return nazwa;
    }

    public Item ikona() {
        // An id missing from the item registry yields Items.BARRIER, so callers never get null.
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(ikona)).orElse(Items.BARRIER);
    }

    /** Czy stos należy do tej kategorii. */
    public boolean zawiera(ItemStack stos) {
        // An empty stack never belongs to any category.
        if (stos.isEmpty()) {
            return false;
        }
        // Tags are tried in list order, and the first match returns true without reading the
        // hand-added set.
        for (TagKey<Item> znacznik : znaczniki) {
            if (stos.is(znacznik)) {
                return true;
            }
        }
        // The stack's full registry id is compared with the set, e.g. "minecraft:stick" for
        // DREWNO.
        return !dopisane.isEmpty() && dopisane.contains(BuiltInRegistries.ITEM.getKey(stos.getItem()).toString());
    }

    /** Czy ten wpis listy to kategoria (ma znak), a nie zwykły przedmiot. */
    public static boolean toKategoria(String wpis) {
        // The length check keeps a bare "#" from counting as a category. Null and empty entries
        // return false.
        return wpis != null && wpis.length() > 1 && wpis.charAt(0) == ZNAK;
    }

    /** Kategoria z wpisu ze znakiem. Wpis bez znaku lub nieznany — null. */
    public static Kategoria zWpisu(String wpis) {
        if (!toKategoria(wpis)) {
            return null;
        }
        // "#rudy" becomes "rudy", and values() is scanned in declaration order. The match is
        // case-sensitive, so "#Rudy" and unknown ids return null.
        String szukane = wpis.substring(1);
        for (Kategoria kategoria : values()) {
            if (kategoria.id.equals(szukane)) {
                return kategoria;
            }
        }
        return null;
    }

    /** Czy stos pasuje do listy przedmiotów/kategorii. */
    public static boolean naLiscie(List<String> lista, ItemStack stos) {
        if (stos.isEmpty()) {
            return false;
        }
        // The stack's registry id is built once, and only when the first plain entry is reached; a
        // list with only categories never looks it up.
        String id = null;
        for (String wpis : lista) {
            // Empty entries are skipped, which also keeps charAt(0) from throwing.
            if (wpis.isEmpty()) {
                continue;
            }
            // Any entry starting with the marker is handled as a category only. A bare "#" or an
            // unknown id resolves to null and matches nothing; it is never compared as an item id.
            // Example: for ["#paliwo", "minecraft:stone"], a coal stack returns true at the first
            // entry.
            if (wpis.charAt(0) == ZNAK) {
                Kategoria kategoria = zWpisu(wpis);
                if (kategoria != null && kategoria.zawiera(stos)) {
                    return true;
                }
            } else {
                if (id == null) {
                    id = BuiltInRegistries.ITEM.getKey(stos.getItem()).toString();
                }
                // This is an exact string match, so "stone" does not match "minecraft:stone".
                if (wpis.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
