/*
 * Builds and reads the single schematic item in two forms, both told apart only by custom data.
 * nieodkryty writes POZIOM and, when given, KATEGORIA; odkryty writes POZIOM and ID together with
 * a name and lore listing the result and ingredients. The readers poziom, kategoria and id all go
 * through dana. dana first checks jest and then reads one string key from the custom data, so any
 * other stack yields null. The two model overloads build the item-model identifiers that each form
 * sets.
 */
package talrivo.common.schematy;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import talrivo.common.skrzynki.Rzadkosc;

/**
 * Przedmiot schematu - nieodkryty albo odkryty, jednorazowy.
 *
 * Nieodkryty niesie w CustomData poziom rzadkosci i (czasem) kategorie.
 * Odkryty niesie poziom rzadkosci i id przepisu.
 */
public final class SchematItem {

    public static final ResourceKey<Item> KLUCZ = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "schemat"));

    public static final Item PRZEDMIOT = new Item(new Item.Properties().setId(KLUCZ).stacksTo(64));

    /**
     * These are custom-data keys shared with the rest of the package. An undiscovered stack
     * carries POZIOM and optionally KATEGORIA; a discovered one carries POZIOM and ID.
     */
    static final String POZIOM = "talrivo_schemat_poziom";
    static final String ID = "talrivo_schemat_id";
    static final String KATEGORIA = "talrivo_schemat_kategoria";

    private SchematItem() {
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.ITEM, KLUCZ, PRZEDMIOT);
    }

    /** Model schematu danej rzadkosci - odkrytego albo nieodkrytego. */
    public static Identifier model(Rzadkosc poziom, boolean odkryty) {
        // For a level whose nazwa() is N, this gives "schemat_N" when discovered and
        // "schemat_N_nieodkryty" when not.
        return Identifier.fromNamespaceAndPath("talrivo",
                "schemat_" + poziom.nazwa() + (odkryty ? "" : "_nieodkryty"));
    }

    /**
     * Model nieodkrytego schematu z uwzględnieniem kategorii - schemat z kategoria dostaje
     * wlasny model. Bez kategorii - zwykly model nieodkrytego schematu tej rzadkosci.
     */
    public static Identifier model(Rzadkosc poziom, KategoriaSchematu kategoria) {
        // A null category falls back to the plain undiscovered model, so nieodkryty(poziom) and
        // nieodkryty(poziom, null) look the same.
        if (kategoria == null) {
            return model(poziom, false);
        }
        // For ZBROJA the path is "schemat_N_nieodkryty_zbroja", with the category id as the
        // suffix.
        return Identifier.fromNamespaceAndPath("talrivo",
                "schemat_" + poziom.nazwa() + "_nieodkryty_" + kategoria.id());
    }

    private static Style kolor(Rzadkosc poziom) {
        // Only the low 24 bits are kept, so any byte above the RGB part of poziom.kolor() is
        // dropped before TextColor.fromRgb.
        return Style.EMPTY.withColor(TextColor.fromRgb(poziom.kolor() & 0xFFFFFF)).withItalic(false);
    }

    /** Nieodkryty schemat bez kategorii. */
    public static ItemStack nieodkryty(Rzadkosc poziom) {
        return nieodkryty(poziom, null);
    }

    /**
     * Nieodkryty schemat - to, co idzie do Odkrywcy.
     *
     * @param kategoria kategoria przepisu do odkrycia albo {@code null}
     */
    public static ItemStack nieodkryty(Rzadkosc poziom, KategoriaSchematu kategoria) {
        ItemStack stos = new ItemStack(PRZEDMIOT);
        stos.set(DataComponents.ITEM_MODEL, model(poziom, kategoria));
        // The genitive form puts the category into the name, for example "Nieodkryty schemat zbroi
        // (…)".
        String nazwa = kategoria == null
                ? "Nieodkryty schemat (" + poziom.meski() + ")"
                : "Nieodkryty schemat " + kategoria.czego() + " (" + poziom.meski() + ")";
        stos.set(DataComponents.CUSTOM_NAME,
                Component.literal(nazwa).withStyle(kolor(poziom)));
        List<Component> opis = new ArrayList<>();
        if (kategoria != null) {
            opis.add(Component.literal("Kategoria: " + kategoria.nazwa())
                    .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(kategoria.kolor())).withItalic(false)));
            opis.add(Component.literal("Odkrywca da przepis z tej kategorii.")
                    .withStyle(Style.EMPTY.withColor(0xAAAAAA).withItalic(false)));
        } else {
            opis.add(Component.literal("Nie wiadomo, co z niego powstanie.")
                    .withStyle(Style.EMPTY.withColor(0xAAAAAA).withItalic(false)));
        }
        opis.add(Component.literal("Zanieś go do Odkrywcy schematów.")
                .withStyle(Style.EMPTY.withColor(0x777777).withItalic(false)));
        stos.set(DataComponents.LORE, new ItemLore(opis));
        CompoundTag dane = new CompoundTag();
        dane.putString(POZIOM, poziom.nazwa());
        // KATEGORIA is written only for a real category, so kategoria() later returns null for
        // uncategorized schematics.
        if (kategoria != null) {
            dane.putString(KATEGORIA, kategoria.id());
        }
        stos.set(DataComponents.CUSTOM_DATA, CustomData.of(dane));
        return stos;
    }

    /** Odkryty, jednorazowy schemat przepisu o danym id - z wynikiem i skladnikami w opisie. */
    public static ItemStack odkryty(Rzadkosc poziom, String id, ItemStack wynik, List<ItemStack> skladniki) {
        ItemStack stos = new ItemStack(PRZEDMIOT);
        stos.set(DataComponents.ITEM_MODEL, model(poziom, true));
        // The name embeds the result with its count, for example "Schemat: 3× Dirt".
        stos.set(DataComponents.CUSTOM_NAME, Component.literal("Schemat: ").append(nazwaZIloscia(wynik))
                .withStyle(kolor(poziom)));
        List<Component> opis = new ArrayList<>();
        opis.add(Component.literal("Poziom: " + poziom.meski() + " · jednorazowy")
                .withStyle(Style.EMPTY.withColor(0xAAAAAA).withItalic(false)));
        opis.add(Component.literal("Składniki:").withStyle(Style.EMPTY.withColor(0xAAAAAA).withItalic(false)));
        // Each ingredient becomes one bullet line. Any enchantments are appended in parentheses,
        // so these ingredients must be shown with their enchantments too.
        for (ItemStack skladnik : skladniki) {
            MutableComponent wiersz = Component.literal(" • ").append(nazwaZIloscia(skladnik));
            Component zaklecia = zaklecia(skladnik);
            if (zaklecia != null) {
                wiersz.append(Component.literal(" (")).append(zaklecia).append(Component.literal(")"));
            }
            opis.add(wiersz.withStyle(Style.EMPTY.withColor(0xDDDDDD).withItalic(false)));
        }
        opis.add(Component.literal("Prawy klik w ręce — wykonaj.")
                .withStyle(Style.EMPTY.withColor(0x777777).withItalic(false)));
        stos.set(DataComponents.LORE, new ItemLore(opis));
        CompoundTag dane = new CompoundTag();
        // No KATEGORIA is written here, so kategoria() returns null for discovered schematics.
        dane.putString(POZIOM, poziom.nazwa());
        dane.putString(ID, id);
        stos.set(DataComponents.CUSTOM_DATA, CustomData.of(dane));
        return stos;
    }

    /** Czytelne zaklecia przedmiotu ("Sharpness III, Mending") - albo {@code null}, gdy bez. */
    public static Component zaklecia(ItemStack skladnik) {
        ItemEnchantments zaklecia = EnchantmentHelper.getEnchantmentsForCrafting(skladnik);
        if (zaklecia.isEmpty()) {
            return null;
        }
        MutableComponent tekst = Component.empty();
        // The flag puts ", " before every entry except the first, giving "Sharpness III, Mending".
        boolean pierwszy = true;
        for (Object2IntMap.Entry<Holder<Enchantment>> wpis : zaklecia.entrySet()) {
            if (!pierwszy) {
                tekst.append(Component.literal(", "));
            }
            pierwszy = false;
            tekst.append(Enchantment.getFullname(wpis.getKey(), wpis.getIntValue()));
        }
        return tekst;
    }

    /** "3× Dirt" - nazwa przedmiotu z iloscia (ilosc tylko, gdy wieksza od jednej). */
    public static Component nazwaZIloscia(ItemStack stos) {
        MutableComponent tekst = Component.empty();
        // A count of 1 shows only the hover name; 3 shows "3× " before it.
        if (stos.getCount() > 1) {
            tekst.append(stos.getCount() + "× ");
        }
        return tekst.append(stos.getHoverName());
    }

    public static boolean jest(ItemStack stos) {
        // Null and empty stacks are rejected first, so the readers below accept any stack.
        return stos != null && !stos.isEmpty() && stos.is(PRZEDMIOT);
    }

    /** Poziom rzadkosci schematu - albo {@code null}, gdy brak danych. */
    public static Rzadkosc poziom(ItemStack stos) {
        String nazwa = dana(stos, POZIOM);
        // A missing level key returns null without calling Rzadkosc.z.
        return nazwa == null ? null : Rzadkosc.z(nazwa);
    }

    /** Kategoria nieodkrytego schematu - albo {@code null}, gdy brak. */
    public static KategoriaSchematu kategoria(ItemStack stos) {
        // dana returns null when the key is missing, and KategoriaSchematu.z(null) then returns
        // null.
        return KategoriaSchematu.z(dana(stos, KATEGORIA));
    }

    /** Id przepisu odkrytego schematu - albo {@code null}. */
    public static String id(ItemStack stos) {
        String id = dana(stos, ID);
        // An empty stored id counts as absent, the same as a missing key.
        return id == null || id.isEmpty() ? null : id;
    }

    /**
     * Returns null for non-schematic stacks, stacks without custom data, or a key that is absent
     * or not a string. The tag is read from a copy, so the stack's own data is never changed.
     */
    private static String dana(ItemStack stos, String klucz) {
        if (!jest(stos)) {
            return null;
        }
        CustomData dane = stos.get(DataComponents.CUSTOM_DATA);
        return dane == null ? null : dane.copyTag().getString(klucz).orElse(null);
    }
}
