/*
 * Provides the fixed list of biomes a plot can use, each id paired with a Polish display name,
 * plus lookups over that list. A null or blank id stands for the natural biome in every method:
 * kolor returns KOLOR_NATURALNY, znany returns true, kluczTlumaczenia returns "" and nazwa returns
 * "naturalny". LISTA supplies choices, names and the znany check. KOLORY is a separate table keyed
 * by the same ids, and ids missing from it get a colour derived from their hash.
 */
package talrivo.common.dzialki;

import java.util.List;
import java.util.Map;

/** Katalog biomów do wyboru dla działki, z polskimi nazwami i kolorami.
    Wartość pusta oznacza naturalny biom. */
public final class Biomy {
    /**
     * Methods test with isBlank, so a whitespace-only id also counts as natural.
     */
    public static final String NATURALNY = "";
    public record Biom(String id, String nazwa) {}

    /**
     * Immutable; its order is the order wszystkie returns.
     */
    private static final List<Biom> LISTA = List.of(
            new Biom("minecraft:plains", "Równiny"),
            new Biom("minecraft:sunflower_plains", "Równiny słonecznikowe"),
            new Biom("minecraft:meadow", "Łąka"),
            new Biom("minecraft:forest", "Las"),
            new Biom("minecraft:birch_forest", "Las brzozowy"),
            new Biom("minecraft:dark_forest", "Ciemny las"),
            new Biom("minecraft:cherry_grove", "Wiśniowy gaj"),
            new Biom("minecraft:dappled_forest", "Pstrokaty las"),
            new Biom("minecraft:pale_garden", "Blady ogród"),
            new Biom("minecraft:taiga", "Tajga"),
            new Biom("minecraft:old_growth_pine_taiga", "Stara tajga sosnowa"),
            new Biom("minecraft:snowy_taiga", "Śnieżna tajga"),
            new Biom("minecraft:snowy_plains", "Śnieżne równiny"),
            new Biom("minecraft:ice_spikes", "Lodowe kolce"),
            new Biom("minecraft:jungle", "Dżungla"),
            new Biom("minecraft:bamboo_jungle", "Bambusowa dżungla"),
            new Biom("minecraft:savanna", "Sawanna"),
            new Biom("minecraft:desert", "Pustynia"),
            new Biom("minecraft:badlands", "Pustkowie"),
            new Biom("minecraft:swamp", "Bagno"),
            new Biom("minecraft:mangrove_swamp", "Bagno namorzynowe"),
            new Biom("minecraft:mushroom_fields", "Pola grzybowe"),
            new Biom("minecraft:deep_dark", "Głęboka ciemność"),
            new Biom("minecraft:crimson_forest", "Karmazynowy las"),
            new Biom("minecraft:warped_forest", "Spaczony las"),
            new Biom("minecraft:soul_sand_valley", "Dolina piasku dusz"),
            new Biom("minecraft:basalt_deltas", "Bazaltowe delty"),
            new Biom("minecraft:the_end", "End"));
    /**
     * ARGB values with alpha 0xFF; ids not listed here fall through to the hash colour in kolor.
     */
    private static final Map<String, Integer> KOLORY = Map.ofEntries(
            Map.entry("minecraft:plains", 0xFF91BD59),
            Map.entry("minecraft:sunflower_plains", 0xFFC9C94A),
            Map.entry("minecraft:meadow", 0xFF83BB6D),
            Map.entry("minecraft:forest", 0xFF59AE30),
            Map.entry("minecraft:birch_forest", 0xFF88BB67),
            Map.entry("minecraft:dark_forest", 0xFF3B6B26),
            Map.entry("minecraft:cherry_grove", 0xFFE8A6C6),
            Map.entry("minecraft:dappled_forest", 0xFFD9822B),
            Map.entry("minecraft:pale_garden", 0xFF9AA39A),
            Map.entry("minecraft:taiga", 0xFF5E8C68),
            Map.entry("minecraft:old_growth_pine_taiga", 0xFF4F7A55),
            Map.entry("minecraft:snowy_taiga", 0xFFA7C4C9),
            Map.entry("minecraft:snowy_plains", 0xFFE6EEF2),
            Map.entry("minecraft:ice_spikes", 0xFFA8D3F0),
            Map.entry("minecraft:jungle", 0xFF2FA12B),
            Map.entry("minecraft:bamboo_jungle", 0xFF6CC24A),
            Map.entry("minecraft:savanna", 0xFFBFB755),
            Map.entry("minecraft:desert", 0xFFE3D59B),
            Map.entry("minecraft:badlands", 0xFFC4683A),
            Map.entry("minecraft:swamp", 0xFF5A6B3A),
            Map.entry("minecraft:mangrove_swamp", 0xFF4E7A44),
            Map.entry("minecraft:mushroom_fields", 0xFF8E7A9E),
            Map.entry("minecraft:deep_dark", 0xFF1F3340),
            Map.entry("minecraft:crimson_forest", 0xFFA02C2C),
            Map.entry("minecraft:warped_forest", 0xFF2A8C82),
            Map.entry("minecraft:soul_sand_valley", 0xFF6B5444),
            Map.entry("minecraft:basalt_deltas", 0xFF55555E),
            Map.entry("minecraft:the_end", 0xFFD9D59A));
    /** Kolor dla naturalnego biomu (pusty id). */
    public static final int KOLOR_NATURALNY = 0xFF3B4436;

    private Biomy() {}
    /** Stabilny kolor kafla GUI. Biomy z tabeli dostają swój ton; nieznany dostaje
        deterministyczny kolor z hasha id. Wartość zawsze jest nieprzezroczysta. */
    public static int kolor(String id) {
        // Null is tested first, so isBlank never runs on null.
        if (id == null || id.isBlank()) return KOLOR_NATURALNY;
        Integer znany = KOLORY.get(id);
        if (znany != null) return znany;
        int h = id.hashCode();
        // Each channel is 64 plus 7 hash bits, so it lies in 64..191 and alpha is always 0xFF; a
        // hash of 0 gives 0xFF404040, and low bits 0x7F give a blue channel of 191.
        return 0xFF000000 | ((64 + ((h >>> 16) & 0x7F)) << 16)
                | ((64 + ((h >>> 8) & 0x7F)) << 8) | (64 + (h & 0x7F));
    }
    /**
     * Returns the immutable list itself, so callers cannot change the catalogue.
     */
    public static List<Biom> wszystkie() { return LISTA; }

    public static boolean znany(String id) {
        // Only ids in LISTA count as known; an entry in KOLORY alone is not enough.
        return id == null || id.isBlank() || LISTA.stream().anyMatch(biom -> biom.id().equals(id));
    }

    /** Klucz tłumaczenia biomu: modowe "moj_mod:las" -> "biome.moj_mod.las". */
    public static String kluczTlumaczenia(String id) {
        if (id == null || id.isBlank()) return "";
        int dwukropek = id.indexOf(':');
        // An id without a namespace is treated as vanilla, so "plains" becomes
        // "biome.minecraft.plains".
        if (dwukropek < 0) return "biome.minecraft." + id;
        // Splits at the first colon only, so "a:b:c" becomes "biome.a.b:c".
        return "biome." + id.substring(0, dwukropek) + "." + id.substring(dwukropek + 1);
    }

    public static String nazwa(String id) {
        if (id == null || id.isBlank()) return "naturalny";
        // Linear scan returning the first entry whose id matches exactly.
        for (Biom biom : LISTA) if (biom.id().equals(id)) return biom.nazwa();
        return id; // biom spoza listy: samo id
    }
}
