/*
 * Defines a fixed set of sixteen legendary items: four tools, a silk-touch pickaxe, six weapons, a
 * shield and four armor pieces. When item components are built, each gets default enchantments, a
 * colored name and lore lines. Each item field is created during class initialization through
 * przedmiot, which records the item and its enchantment map in ZAKLECIA. Armor also goes through
 * zbroja, which records each piece by slot in ZBROJA. Calling zarejestruj hooks a
 * default-component callback that reads ZAKLECIA to pick and decorate the items, while the public
 * static methods answer questions about membership, the whole set, full armor and the gliding
 * chestplate.
 */
package talrivo.common.legendy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Weteran Wojownik Gwiazdor — legendarny komplet: narzędzia, broń, tarcza
 * i netheritowa zbroja, każdy przedmiot z domyślnymi zaklęciami, nazwą i opisem.
 * <p>
 * Pełny komplet zbroi to hełm, napierśnik (z peleryną-gliderem), nogawice i buty.
 */
public final class WojownikGwiazdor {

    /** Premia przekazywana do właściwości broni kompletu. */
    public static final float PREMIA_BRONI = 6.0F;

    /** Wspólny wygląd zbroi kompletu (poza hełmem). */
    public static final ResourceKey<EquipmentAsset> WYGLAD = ResourceKey.create(EquipmentAssets.ROOT_ID,
            Identifier.fromNamespaceAndPath("talrivo", "wojownik_gwiazdor"));

    /**
     * RGB values passed to withColor. The first styles the item name, and the others style the set
     * line, the per-item notes and the full-set line in the lore.
     */
    private static final int KOLOR_NAZWY = 0xe0303a;
    private static final int KOLOR_ZESTAWU = 0xf6d61c;
    private static final int KOLOR_OPISU = 0xaaaaaa;
    private static final int KOLOR_KOMPLETU = 0xff5555;

    /** Przedmiot → jego domyślne zaklęcia. */
    private static final Map<Item, Map<ResourceKey<Enchantment>, Integer>> ZAKLECIA = new LinkedHashMap<>();

    /** Zbroja kompletu, slot po slocie — do sprawdzania pełnego kompletu. */
    private static final Map<EquipmentSlot, Item> ZBROJA = new EnumMap<>(EquipmentSlot.class);

    /**
     * The same map instance is stored in ZAKLECIA for all four basic tools, so their enchantments
     * are identical.
     */
    private static final Map<ResourceKey<Enchantment>, Integer> NARZEDZIE = Map.of(
            Enchantments.EFFICIENCY, 10,
            Enchantments.UNBREAKING, 10,
            Enchantments.FORTUNE, 4,
            Enchantments.MENDING, 1);

    /**
     * Static initializers run in text order, so the item fields must stay below ZAKLECIA, ZBROJA
     * and NARZEDZIE. Moving one above them would make przedmiot put into a null map, or store a
     * null enchantment map that fails later in forEach.
     */
    public static final Item KILOF = przedmiot("kilof", Items.NETHERITE_PICKAXE, Item::new,
            LegendarnePrzedmioty::kilof, NARZEDZIE);
    /**
     * Same base pickaxe and property function as KILOF; only the enchantments differ, with Silk
     * Touch 1 in place of Fortune 4.
     */
    public static final Item KILOF_JEDWABNY = przedmiot("kilof_jedwabny", Items.NETHERITE_PICKAXE, Item::new,
            LegendarnePrzedmioty::kilof, Map.of(
                    Enchantments.EFFICIENCY, 10,
                    Enchantments.UNBREAKING, 10,
                    Enchantments.SILK_TOUCH, 1,
                    Enchantments.MENDING, 1));
    public static final Item SIEKIERA = przedmiot("siekiera", Items.NETHERITE_AXE, Item::new,
            LegendarnePrzedmioty::siekiera, NARZEDZIE);
    public static final Item LOPATA = przedmiot("lopata", Items.NETHERITE_SHOVEL, Item::new,
            LegendarnePrzedmioty::lopata, NARZEDZIE);
    public static final Item MOTYKA = przedmiot("motyka", Items.NETHERITE_HOE, Item::new,
            LegendarnePrzedmioty::motyka, NARZEDZIE);

    /**
     * The four melee weapons pass PREMIA_BRONI into their property builders, while the bow and
     * crossbow use method references without it.
     */
    public static final Item MIECZ = przedmiot("miecz", Items.NETHERITE_SWORD, Item::new,
            w -> LegendarnePrzedmioty.miecz(w, PREMIA_BRONI), Map.of(
                    Enchantments.SHARPNESS, 8,
                    Enchantments.LOOTING, 4,
                    Enchantments.SWEEPING_EDGE, 4,
                    Enchantments.FIRE_ASPECT, 3,
                    Enchantments.UNBREAKING, 10,
                    Enchantments.MENDING, 1));
    /**
     * The mace, trident, bow, crossbow and shield are built with the game's own item classes as
     * factories, while the tools, sword and spear use plain Item::new.
     */
    public static final Item BUZDYGAN = przedmiot("buzdygan", Items.MACE, MaceItem::new,
            w -> LegendarnePrzedmioty.buzdygan(w, PREMIA_BRONI), Map.of(
                    Enchantments.DENSITY, 7,
                    Enchantments.BREACH, 5,
                    Enchantments.UNBREAKING, 10,
                    Enchantments.MENDING, 1));
    public static final Item TROJZAB = przedmiot("trojzab", Items.TRIDENT, TridentItem::new,
            w -> LegendarnePrzedmioty.trojzab(w, PREMIA_BRONI), Map.of(
                    Enchantments.LOYALTY, 5,
                    Enchantments.IMPALING, 8,
                    Enchantments.CHANNELING, 1,
                    Enchantments.UNBREAKING, 10,
                    Enchantments.MENDING, 1));
    public static final Item WLOCZNIA = przedmiot("wlocznia", Items.NETHERITE_SPEAR, Item::new,
            w -> LegendarnePrzedmioty.wlocznia(w, PREMIA_BRONI), Map.of(
                    Enchantments.SHARPNESS, 8,
                    Enchantments.LOOTING, 4,
                    Enchantments.FIRE_ASPECT, 3,
                    Enchantments.KNOCKBACK, 2,
                    Enchantments.LUNGE, 3,
                    Enchantments.UNBREAKING, 10,
                    Enchantments.MENDING, 1));
    public static final Item LUK = przedmiot("luk", Items.BOW, BowItem::new,
            LegendarnePrzedmioty::luk, Map.of(
                    Enchantments.POWER, 8,
                    Enchantments.PUNCH, 3,
                    Enchantments.FLAME, 1,
                    Enchantments.INFINITY, 1,
                    Enchantments.UNBREAKING, 10));
    public static final Item KUSZA = przedmiot("kusza", Items.CROSSBOW, CrossbowItem::new,
            LegendarnePrzedmioty::kusza, Map.of(
                    Enchantments.QUICK_CHARGE, 4,
                    Enchantments.PIERCING, 6,
                    Enchantments.MULTISHOT, 2,
                    Enchantments.UNBREAKING, 10,
                    Enchantments.MENDING, 1));

    public static final Item TARCZA = przedmiot("tarcza", Items.SHIELD, ShieldItem::new,
            LegendarnePrzedmioty::tarcza, Map.of(
                    Enchantments.UNBREAKING, 10,
                    Enchantments.MENDING, 1));

    /**
     * Armor goes through zbroja, so each of these four pieces is stored in ZBROJA under its slot
     * and its lore gets the full-set line.
     */
    public static final Item HELM = zbroja("helm", Items.NETHERITE_HELMET, ArmorType.HELMET, Map.of(
            Enchantments.PROTECTION, 5,
            Enchantments.FIRE_PROTECTION, 5,
            Enchantments.BLAST_PROTECTION, 5,
            Enchantments.UNBREAKING, 10,
            Enchantments.RESPIRATION, 4,
            Enchantments.AQUA_AFFINITY, 1,
            Enchantments.THORNS, 4,
            Enchantments.MENDING, 1));
    /**
     * Napierśnik ma wbudowaną pelerynę-glider
     * (komponent {@code GLIDER}: szybuje jak elytra).
     */
    public static final Item NAPIERSNIK = zbroja("napiersnik", Items.NETHERITE_CHESTPLATE, ArmorType.CHESTPLATE, Map.of(
            Enchantments.PROTECTION, 5,
            Enchantments.FIRE_PROTECTION, 5,
            Enchantments.BLAST_PROTECTION, 5,
            Enchantments.UNBREAKING, 10,
            Enchantments.THORNS, 4,
            Enchantments.MENDING, 1));
    public static final Item NOGAWICE = zbroja("nogawice", Items.NETHERITE_LEGGINGS, ArmorType.LEGGINGS, Map.of(
            Enchantments.PROTECTION, 5,
            Enchantments.FIRE_PROTECTION, 5,
            Enchantments.BLAST_PROTECTION, 5,
            Enchantments.UNBREAKING, 10,
            Enchantments.SWIFT_SNEAK, 4,
            Enchantments.THORNS, 4,
            Enchantments.MENDING, 1));
    public static final Item BUTY = zbroja("buty", Items.NETHERITE_BOOTS, ArmorType.BOOTS, Map.of(
            Enchantments.PROTECTION, 5,
            Enchantments.FIRE_PROTECTION, 5,
            Enchantments.BLAST_PROTECTION, 5,
            Enchantments.UNBREAKING, 10,
            Enchantments.FEATHER_FALLING, 6,
            Enchantments.DEPTH_STRIDER, 3,
            Enchantments.SOUL_SPEED, 4,
            Enchantments.THORNS, 4,
            Enchantments.MENDING, 1));

    /**
     * Private constructor; the class only holds static state.
     */
    private WojownikGwiazdor() {
    }

    /**
     * Registers one callback on the default item component event, and the ZAKLECIA::containsKey
     * predicate limits it to this set's items. Invoking this static method runs class
     * initialization first, so every item is already in ZAKLECIA when the callback is registered.
     */
    static void zarejestruj() {
        DefaultItemComponentEvents.MODIFY.register(kontekst -> kontekst.modify(
                ZAKLECIA::containsKey,
                (budowa, rejestry, przedmiot) -> {
                    // ZAKLECIA.get cannot return null here because the predicate has already
                    // checked containsKey for the same item.
                    budowa.set(DataComponents.ENCHANTMENTS, zaklecia(rejestry, ZAKLECIA.get(przedmiot)));
                    // The name keeps the item's translation key but is colored with KOLOR_NAZWY,
                    // replacing the ITEM_NAME value the base item would show.
                    budowa.set(DataComponents.ITEM_NAME, Component
                            .translatable(przedmiot.getDescriptionId())
                            .withStyle(style -> style.withColor(KOLOR_NAZWY)));
                    // The lore list is built fresh by opis each time the callback runs for an
                    // item.
                    budowa.set(DataComponents.LORE, new ItemLore(opis(przedmiot)));
                }));
    }

    /** Niemodyfikowalny widok przedmiotów kompletu i ich zaklęć. */
    public static Map<Item, Map<ResourceKey<Enchantment>, Integer>> zestaw() {
        // The read-only view is backed by ZAKLECIA and iterates in creation order because
        // LinkedHashMap keeps insertion order, so KILOF comes first and BUTY last.
        return Collections.unmodifiableMap(ZAKLECIA);
    }

    /**
     * Lookup is by Item, so a caller holding a stack must pass its item.
     */
    public static boolean zZestawu(Item przedmiot) {
        return ZAKLECIA.containsKey(przedmiot);
    }

    /**
     * Czy ktoś nosi całą zbroję kompletu Wojownika Gwiazdora?
     */
    public static boolean pelnyKomplet(LivingEntity kto) {
        // Each of the four slots in ZBROJA must hold its set piece, and the first mismatch,
        // including an empty slot, returns false. For example, the set helmet, chestplate and
        // leggings worn with vanilla netherite boots fails at the feet slot.
        for (Map.Entry<EquipmentSlot, Item> część : ZBROJA.entrySet()) {
            if (!kto.getItemBySlot(część.getKey()).is(część.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Czy stos to napierśnik z wbudowaną peleryną.
     */
    public static boolean plaszcz(ItemStack stos) {
        // Matches on the item only, so any NAPIERSNIK stack counts whatever its components hold.
        return stos.is(NAPIERSNIK);
    }

    private static ItemEnchantments zaklecia(
            HolderLookup.Provider rejestry,
            Map<ResourceKey<Enchantment>, Integer> lista) {
        // lookupOrThrow fails if the provider lacks the enchantment registry. A single key missing
        // from that registry is skipped by ifPresent instead of failing the whole list.
        HolderLookup.RegistryLookup<Enchantment> wszystkie = rejestry.lookupOrThrow(Registries.ENCHANTMENT);
        // Starting from EMPTY means the result holds exactly the listed enchantments that resolve,
        // and nothing else.
        ItemEnchantments.Mutable wynik = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        // For MIECZ, six keys resolve to six holders with their levels, such as Sharpness 8 and
        // Fire Aspect 3, before toImmutable freezes them.
        lista.forEach((klucz, poziom) -> wszystkie.get(klucz).ifPresent(zaklecie -> wynik.set(zaklecie, poziom)));
        return wynik.toImmutable();
    }

    private static List<Component> opis(Item przedmiot) {
        List<Component> linie = new ArrayList<>();
        // Every item gets the set line first, and the conditional lines follow in a fixed order.
        // NAPIERSNIK ends with three lines (set, cloak, full set), TARCZA with two, and KILOF with
        // only one.
        linie.add(tekst("Weteran \u00b7 Wojownik Gwiazdor", KOLOR_ZESTAWU));
        // Compares by reference against the static fields. This works because opis runs from the
        // component callback, after those fields are assigned.
        if (przedmiot == TARCZA) {
            linie.add(tekst("7 tarcz wytrzyma\u0142o\u015bci", KOLOR_OPISU));
        }
        if (przedmiot == NAPIERSNIK) {
            linie.add(tekst("Peleryna: szybuje jak elytra", KOLOR_OPISU));
        }
        // True for exactly the four armor pieces, so the helmet, leggings and boots each end with
        // two lines.
        if (ZBROJA.containsValue(przedmiot)) {
            linie.add(tekst("Pe\u0142ny komplet: +10 serc", KOLOR_KOMPLETU));
        }
        return linie;
    }

    private static Component tekst(String napis, int kolor) {
        // The text is literal, not translatable, and withItalic(false) clears the italic style
        // lore text otherwise shows.
        return Component.literal(napis).withStyle(style -> style.withColor(kolor).withItalic(false));
    }

    private static Item przedmiot(
            String id, Item odpowiednik,
            Function<Item.Properties, Item> fabryka,
            UnaryOperator<Item.Properties> wlasciwosci,
            Map<ResourceKey<Enchantment>, Integer> zaklecia) {
        // The registered id is the given id with the "weteran_" prefix, so "miecz" becomes
        // "weteran_miecz". Creation is delegated to LegendarnePrzedmioty.utworz with the base
        // item, factory and property function.
        Item przedmiot = LegendarnePrzedmioty.utworz("weteran_" + id, odpowiednik, fabryka, wlasciwosci, true);
        // Recording here, inside each field's initializer, is what fills ZAKLECIA. A repeated item
        // key would overwrite the earlier enchantment map.
        ZAKLECIA.put(przedmiot, zaklecia);
        return przedmiot;
    }

    /**
     * Zbroja kompletu: netheritowa, ogniotrwała, ze wspólnym wyglądem
     * (poza hełmem); zapisywana w mapie slotów do sprawdzania kompletu.
     */
    private static Item zbroja(
            String id, Item odpowiednik, ArmorType rodzaj,
            Map<ResourceKey<Enchantment>, Integer> zaklecia) {
        // The property function for armor sets the equip slot from the armor type, a leather equip
        // sound, the netherite armor material and fire resistance.
        Item przedmiot = przedmiot(id, odpowiednik, Item::new, w -> {
            // Hełm nie dostaje wspólnego wyglądu kompletu.
            Equippable.Builder zalozenie = Equippable.builder(rodzaj.getSlot())
                    .setEquipSound(SoundEvents.ARMOR_EQUIP_LEATHER);
            if (rodzaj != ArmorType.HELMET) {
                zalozenie.setAsset(WYGLAD);
            }
            // The EQUIPPABLE component is applied after humanoidArmor, so this equippable value is
            // the one the properties keep for that component.
            Item.Properties zbroja = w.humanoidArmor(ArmorMaterials.NETHERITE, rodzaj)
                    .component(DataComponents.EQUIPPABLE, zalozenie.build())
                    .fireResistant();
            // Napierśnik szybuje jak elytra.
            return rodzaj == ArmorType.CHESTPLATE
                    ? zbroja.component(DataComponents.GLIDER, Unit.INSTANCE)
                    : zbroja;
        }, zaklecia);
        // The slot key comes from the armor type, so each of the four calls fills a different
        // slot. A second piece for the same slot would replace the first, and pelnyKomplet would
        // then check only the later one.
        ZBROJA.put(rodzaj.getSlot(), przedmiot);
        return przedmiot;
    }
}
