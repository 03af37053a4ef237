package talrivo.common.sadzarka;

import java.util.Locale;

/**
 * Rosliny sadzarki: nazwa, przedmiot nasion i sadzony blok.
 */
public enum Roslina {

    /**
     * For most plants the seed item id and the planted block id differ (carrot vs carrots), so
     * both are kept.
     */
    PSZENICA("Pszenica", "minecraft:wheat_seeds", "minecraft:wheat", false, false),
    MARCHEW("Marchew", "minecraft:carrot", "minecraft:carrots", false, false),
    ZIEMNIAK("Ziemniak", "minecraft:potato", "minecraft:potatoes", false, false),
    BURAK("Burak", "minecraft:beetroot_seeds", "minecraft:beetroots", false, false),
    /**
     * Nether wart uses the same id for item and block, and is the only plant on soul sand.
     */
    BRODAWKA("Brodawka", "minecraft:nether_wart", "minecraft:nether_wart", true, false),
    DYNIA("Dynia", "minecraft:pumpkin_seeds", "minecraft:pumpkin_stem", false, true),
    ARBUZ("Arbuz", "minecraft:melon_seeds", "minecraft:melon_stem", false, true);

    private final String nazwa;
    private final String nasiona;
    private final String blok;
    private final boolean piasekDusz;
    private final boolean lodyga;

    Roslina(String nazwa, String nasiona, String blok, boolean piasekDusz, boolean lodyga) {
        this.nazwa = nazwa;
        this.nasiona = nasiona;
        this.blok = blok;
        this.piasekDusz = piasekDusz;
        this.lodyga = lodyga;
    }

    public String nazwa() { return nazwa; }

    public String nasiona() { return nasiona; }

    public String blok() { return blok; }

    /** Brodawka: sadzona na piasku dusz. */
    public boolean piasekDusz() {
        return piasekDusz;
    }

    /**
     * Dynia/arbuz: sadzi sie lodyge (stem), z ktorej wyrasta owoc.
     */
    public boolean lodyga() {
        return lodyga;
    }

    /**
     * Klasyczna uprawa: ani na piasku dusz, ani z lodygi.
     */
    public boolean uprawa() {
        return !piasekDusz && !lodyga;
    }

    /** Klucz serializacji. */
    public String klucz() {
        // Saves store the lowercase constant name, so renaming a constant drops that plant from
        // loaded fields.
        return name().toLowerCase(Locale.ROOT);
    }

    /** Odwrotnosc klucza() - null dla nieznanych. */
    public static Roslina zKlucza(String klucz) {
        if (klucz == null) {
            return null;
        }
        try {
            // Trims and upper-cases, so " Pszenica " resolves to PSZENICA.
            return valueOf(klucz.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException zly) {
            return null;
        }
    }

    /** Rozpoznaje rosline po przedmiocie nasion ("minecraft:wheat_seeds" -> PSZENICA). */
    public static Roslina zNasion(String idPrzedmiotu) {
        for (Roslina r : values()) {
            // Exact, case-sensitive match on the full namespaced id. Null or unknown ids give
            // null.
            if (r.nasiona.equals(idPrzedmiotu)) {
                return r;
            }
        }
        return null;
    }
}
