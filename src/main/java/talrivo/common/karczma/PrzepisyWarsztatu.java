/*
 * Static catalogue of workshop recipes, each producing sztuk items of wynik from a list of
 * ingredients. An ingredient matches stacks through its predicate, so one ingredient can accept
 * any plank, wool or candle. ile sums matching stacks in the non-equipment slots; ileRazy turns
 * those sums into the number of crafts possible; zabierz shrinks the stacks. zabierz does not
 * check amounts itself, so a caller has to confirm ileRazy is at least 1 first, or it removes only
 * what is present.
 */
package talrivo.common.karczma;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Przepisy warsztatu karczmy. Składniki liczone i zabierane są prosto
 * z ekwipunku gracza; deski dowolnego drewna (tag planks).
 */
public final class PrzepisyWarsztatu {
    /** Jeden składnik przepisu: nazwa, ikona, dopasowanie przedmiotu i ilość. */
    public record Skladnik(String nazwa, Item ikona, Predicate<ItemStack> pasuje, int ile) {
    }

    /**
     * id is the key used by poId; sztuk is how many wynik items one craft yields; skladniki are
     * all consumed per craft.
     */
    public record Przepis(String id, Item wynik, int sztuk, String opis, List<Skladnik> skladniki) {
    }

    private static Skladnik deski(int ile) {
        // The icon is oak planks, but the tag accepts planks of any wood.
        return new Skladnik("Deski", Items.OAK_PLANKS, stos -> stos.is(ItemTags.PLANKS), ile);
    }

    private static Skladnik patyki(int ile) {
        return new Skladnik("Patyki", Items.STICK, stos -> stos.is(Items.STICK), ile);
    }

    private static Skladnik welna(int ile) {
        // The icon shows red wool, but wool of any colour matches.
        return new Skladnik("Wełna", Items.WOOL.pick(DyeColor.RED), stos -> stos.is(ItemTags.WOOL), ile);
    }

    private static Skladnik swiece(int ile) {
        // Any candle matches through the candles tag, not just the plain one shown as icon.
        return new Skladnik("Świece", Items.CANDLE, stos -> stos.is(ItemTags.CANDLES), ile);
    }

    private static Skladnik przedmiot(String nazwa, Item item, int ile) {
        // Exact item match; used for ingots, chests and furniture from this list.
        return new Skladnik(nazwa, item, stos -> stos.is(item), ile);
    }

    /**
     * Fixed, immutable list whose ids are distinct, so poId finds at most one entry. Some recipes
     * consume outputs of others: lada_z_nalewakiem needs a lada, and szyld_karczmy needs a kufel.
     * Every ile here is at least 1, which ileRazy relies on for its division.
     */
    public static final List<Przepis> LISTA = List.of(
            new Przepis("stolek", Karczma.STOLEK_PRZEDMIOT, 1,
                    "Prosty stołek. Prawy klik sadza, kucnięcie podnosi.", List.of(deski(2), patyki(2))),
            new Przepis("stolek_barowy", Karczma.STOLEK_BAROWY_PRZEDMIOT, 1,
                    "Wysoki stołek z poduszką, w sam raz do lady.", List.of(deski(3), patyki(4), welna(1))),
            new Przepis("krzeslo", Karczma.KRZESLO_PRZEDMIOT, 1,
                    "Krzesło z oparciem i poduszką. Stawiasz je przodem do siebie.", List.of(deski(4), patyki(4), welna(1))),
            new Przepis("lawa", Karczma.LAWA_PRZEDMIOT, 2,
                    "Sąsiednie ławy łączą się w jeden ciąg, najwyżej po 3. Siada się na każdej.", List.of(deski(4), patyki(2))),
            new Przepis("stol", Karczma.STOL_PRZEDMIOT, 1,
                    "Sąsiednie stoły tworzą jeden blat. Kufle stoją na nim bez szczeliny.", List.of(deski(6), patyki(4))),
            new Przepis("stolik", Karczma.STOLIK_PRZEDMIOT, 1, "Okrągły stolik na jednej nodze.", List.of(deski(4), patyki(2))),
            new Przepis("lada", Karczma.LADA_PRZEDMIOT, 2, "Lada z półką od strony karczmarza.",
                    List.of(deski(8), przedmiot("Sztabka miedzi", Items.COPPER_INGOT, 1))),
            new Przepis("lada_z_nalewakiem", Karczma.LADA_Z_NALEWAKIEM_PRZEDMIOT, 1,
                    "Pojemnik i sklep: włóż trunki, kucnij i kliknij pustą ręką, żeby ustawić cenę.",
                    List.of(przedmiot("Lada", Karczma.LADA_PRZEDMIOT, 1), przedmiot("Skrzynia", Items.CHEST, 1),
                            przedmiot("Sztabka miedzi", Items.COPPER_INGOT, 4),
                            przedmiot("Sztabka żelaza", Items.IRON_INGOT, 1))),
            new Przepis("stojak_na_wino", Karczma.STOJAK_PRZEDMIOT, 1,
                    "Mieści 9 butelek wina, które dalej w nim dojrzewa.", List.of(deski(8), patyki(6))),
            new Przepis("kufel", Karczma.KUFEL_PRZEDMIOT, 2,
                    "Na stół, do czterech na bloku. Piwa dolejesz z butelki, beczki albo lady.",
                    List.of(deski(2), przedmiot("Sztabka miedzi", Items.COPPER_INGOT, 1))),
            new Przepis("tacka", Karczma.TACKA, 1,
                    "Mieści 6 kufli. Prawy klik: kufel zbiera, stół odstawia, gracz dostaje.",
                    List.of(deski(3), przedmiot("Sztabka miedzi", Items.COPPER_INGOT, 2))),
            new Przepis("zyrandol", Karczma.ZYRANDOL_PRZEDMIOT, 1,
                    "Koło od wozu ze świecami. Świeci i wisi pod sufitem.",
                    List.of(deski(4), swiece(4), przedmiot("Sztabka żelaza", Items.IRON_INGOT, 2))),
            new Przepis("szyld_karczmy", Karczma.SZYLD_PRZEDMIOT, 1,
                    "Szyld z kuflem na żelaznym ramieniu. Wisi na ścianie.",
                    List.of(deski(4), przedmiot("Sztabka żelaza", Items.IRON_INGOT, 2),
                            przedmiot("Kufel", Karczma.KUFEL_PRZEDMIOT, 1)))
    );

    /**
     * Holds only static data and helpers, so no instances are made.
     */
    private PrzepisyWarsztatu() {
    }

    /**
     * Linear search in list order; returns null for an unknown id, so callers must handle a
     * missing recipe.
     */
    public static Przepis poId(String id) {
        for (Przepis przepis : LISTA) {
            if (przepis.id().equals(id)) {
                return przepis;
            }
        }
        return null;
    }

    /** Ile danego składnika gracz ma (sloty pancerza wyłączone). */
    public static int ile(Inventory ekwipunek, Skladnik skladnik) {
        int razem = 0;
        // Armour and offhand slots are skipped, so worn items never count.
        for (ItemStack stos : ekwipunek.getNonEquipmentItems()) {
            if (!stos.isEmpty() && skladnik.pasuje().test(stos)) {
                // Counts add up across stacks of different kinds, e.g. 3 oak and 5 spruce planks
                // count as 8 planks.
                razem += stos.getCount();
            }
        }
        return razem;
    }

    /** Ile razy przepis wykonalny — najsłabszy składnik decyduje. */
    public static int ileRazy(Inventory ekwipunek, Przepis przepis) {
        // Starts at the maximum so the first ingredient sets the value; a recipe with no
        // ingredients would return Integer.MAX_VALUE.
        int razy = Integer.MAX_VALUE;
        for (Skladnik skladnik : przepis.skladniki()) {
            // Integer division rounds down. For the chair with 10 planks, 6 sticks and 3 wool:
            // min(10/4, 6/4, 3/1) = min(2, 1, 3) = 1 craft.
            razy = Math.min(razy, ile(ekwipunek, skladnik) / skladnik.ile());
        }
        return razy;
    }

    /** Bierze składniki z ekwipunku (po ile sztuk, bez rozróżniania rodzaju deski). */
    public static void zabierz(Inventory ekwipunek, Przepis przepis) {
        for (Skladnik skladnik : przepis.skladniki()) {
            // Each ingredient takes its amount separately. The same stack could serve two
            // ingredients whose predicates both match it.
            int zostalo = skladnik.ile();
            for (ItemStack stos : ekwipunek.getNonEquipmentItems()) {
                if (zostalo > 0 && !stos.isEmpty() && skladnik.pasuje().test(stos)) {
                    // Takes from stacks in slot order until the amount is met, so mixed plank
                    // kinds are used in whatever order the slots hold them.
                    int bierz = Math.min(zostalo, stos.getCount());
                    stos.shrink(bierz);
                    zostalo -= bierz;
                }
            }
        }
        // Marks the inventory modified once, after all stacks have been shrunk.
        ekwipunek.setChanged();
    }
}
