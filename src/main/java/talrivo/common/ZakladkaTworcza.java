/*
 * Registers the mod's creative tab and builds its contents by scanning the item registry for
 * entries in the talrivo namespace. zarejestruj hands the builder an icon supplier and a display
 * callback that calls stosy whenever the tab's items are gathered. stosy filters the registry and
 * passes each item to warianty, which expands it into one or several stacks. The SKRZYNIE list,
 * shared by the key and shard branches, fixes how many of those stacks appear and in what order.
 */
package talrivo.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import talrivo.common.browar.Browar;
import talrivo.common.browar.TrunekItem;
import talrivo.common.economy.TalriVoItems;
import talrivo.common.karczma.Karczma;
import talrivo.common.schematy.KategoriaSchematu;
import talrivo.common.schematy.OdlamekItem;
import talrivo.common.schematy.SchematItem;
import talrivo.common.skrzynki.Rzadkosc;
import talrivo.common.skrzynki.SkrzyniaLosowanBlock;
import talrivo.common.skrzynki.WygladSkrzyni;
import talrivo.common.sluby.PrzedmiotySlubu;
import talrivo.common.teleporty.KoloryTeleportu;
import talrivo.common.teleporty.TeleportBlock;

/** Zakładka twórcza TalriVo — zawiera przedmioty moda. */
public final class ZakladkaTworcza {

    /**
     * Registered under the id talrivo:talrivo.
     */
    public static final ResourceKey<CreativeModeTab> KLUCZ = ResourceKey.create(
            Registries.CREATIVE_MODE_TAB,
            Identifier.fromNamespaceAndPath("talrivo", "talrivo"));

    /** Ile gwiazdek na piwie/winie/wódce w trybie kreatywnym. */
    private static final int GWIAZDEK = 5;

    /** Rodzaje skrzynek z nazwą i kolorem ich kluczy i odłamków. */
    private record Skrzynia(WygladSkrzyni wyglad, String nazwa, int kolor) {}
    /**
     * List order is the display order of keys and shards; each colour is a six-digit hex value
     * passed straight to the stack builders.
     */
    private static final List<Skrzynia> SKRZYNIE = List.of(
            new Skrzynia(WygladSkrzyni.POSPOLITA, "Skrzynia pospolita", 0xB8B8B8),
            new Skrzynia(WygladSkrzyni.RZADKA, "Skrzynia rzadka", 0x5AA8FF),
            new Skrzynia(WygladSkrzyni.EPICKA, "Skrzynia epicka", 0xC06CFF),
            new Skrzynia(WygladSkrzyni.LEGENDARNA, "Skrzynia legendarna", 0xFFB626),
            new Skrzynia(WygladSkrzyni.KASA, "Skrzynia kasy", 0xF2C14E),
            new Skrzynia(WygladSkrzyni.JAJKA, "Skrzynia jajek", 0xA8D46F),
            new Skrzynia(WygladSkrzyni.LABIRYNT, "Skrzynia labiryntu", 0xD9534F),
            new Skrzynia(WygladSkrzyni.LOSOWA, "Losowa skrzynka", 0x4FD1C5));

    private ZakladkaTworcza() {}

    /** Rejestruje zakładkę. */
    public static void zarejestruj() {
        // The display lambda ignores the parameters it receives, so the tab's list depends only on
        // what is in the item registry.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, KLUCZ, FabricCreativeModeTab.builder()
                .title(Component.literal("TalriVo"))
                .icon(ZakladkaTworcza::ikona)
                .displayItems((parametry, wyjscie) -> wyjscie.acceptAll(stosy()))
                .build());
    }

    /** Ikona zakładki to klucz skrzynki z modelem psótki. */
    private static ItemStack ikona() {
        // The ITEM_MODEL component swaps only the rendered model, so the icon still is the crate
        // key item.
        ItemStack stos = new ItemStack(SkrzyniaLosowanBlock.KLUCZ);
        stos.set(DataComponents.ITEM_MODEL, Identifier.fromNamespaceAndPath("talrivo", "ikona/psotka"));
        return stos;
    }

    /** Czy przedmiot pochodzi z tego moda (przestrzeń nazw w rejestrze). */
    public static boolean zModa(ItemStack stos) {
        // Only the registry namespace is checked, so every item registered under "talrivo"
        // counts, whatever its class.
        return "talrivo".equals(BuiltInRegistries.ITEM.getKey(stos.getItem()).getNamespace());
    }

    private static List<ItemStack> stosy() {
        // These five items sit in the talrivo namespace, so zModa accepts them, and this set is
        // what keeps them off the tab.
        Set<Item> bez = Set.of(TalriVoItems.GROSZ, TalriVoItems.MIEDZIAK, TalriVoItems.SREBRNIK, TalriVoItems.ZLOTNIK, PrzedmiotySlubu.OBRACZKA);
        List<ItemStack> wynik = new ArrayList<>();
        // Follows the registry's iteration order, so the tab lists the mod's items in that order.
        for (Item przedmiot : BuiltInRegistries.ITEM) {
            if (zModa(przedmiot.getDefaultInstance()) && !bez.contains(przedmiot)) {
                wynik.addAll(warianty(przedmiot));
            }
        }
        return wynik;
    }

    /** Zwykły przedmiot to jeden stos; napitki mają po kilka wariantów jakości,
     *  a klucze i odłamki — po jednym na skrzynkę. */
    private static List<ItemStack> warianty(Item przedmiot) {
        List<ItemStack> wynik = new ArrayList<>();
        // Items are matched by reference against the registered instances. Keys and shards each
        // expand to one stack per SKRZYNIE entry, eight of each.
        if (przedmiot == SkrzyniaLosowanBlock.KLUCZ) {
            SKRZYNIE.forEach(s -> wynik.add(SkrzyniaLosowanBlock.klucz(s.wyglad().nazwa(), s.nazwa(), s.wyglad(), s.kolor(), 1)));
        } else if (przedmiot == SkrzyniaLosowanBlock.ODLAMEK) {
            SKRZYNIE.forEach(s -> wynik.add(SkrzyniaLosowanBlock.odlamek(s.wyglad().nazwa(), s.nazwa(), s.wyglad(), s.kolor(), 1)));
        } else if (przedmiot == OdlamekItem.PRZEDMIOT) {
            // Parts 1 to 5 for every category, so this yields five stacks per KategoriaSchematu
            // constant.
            for (KategoriaSchematu kategoria : KategoriaSchematu.values()) {
                for (int czesc = 1; czesc <= 5; czesc++) wynik.add(OdlamekItem.stos(kategoria, czesc));
            }
        } else if (przedmiot == SchematItem.PRZEDMIOT) {
            // For each rarity, one stack without a category comes first, then one per category:
            // with R rarities and K categories that is R times (K + 1) stacks.
            for (Rzadkosc poziom : Rzadkosc.values()) {
                wynik.add(SchematItem.nieodkryty(poziom));
                for (KategoriaSchematu kategoria : KategoriaSchematu.values()) wynik.add(SchematItem.nieodkryty(poziom, kategoria));
            }
        } else if (przedmiot == TeleportBlock.PRZEDMIOT) {
            // jeden stos na każdy kolor teleportu
            for (DyeColor kolor : KoloryTeleportu.KOLORY) {
                ItemStack stos = new ItemStack(przedmiot);
                TeleportBlock.ustawKolor(stos, kolor);
                wynik.add(stos);
            }
        } else if (przedmiot == Browar.BUTELKA_PIWA || przedmiot == Browar.BUTELKA_WINA ||
                przedmiot == Browar.BUTELKA_WODKI || przedmiot == Browar.BUTELKA_BIMBRU ||
                przedmiot == Karczma.KUFEL_PIWA) {
            // Drinks get one stack per quality from 1 to GWIAZDEK, so five stacks each, with both
            // text arguments left empty.
            for (int g = 1; g <= GWIAZDEK; g++) {
                wynik.add(TrunekItem.partia(przedmiot, g, "", ""));
            }
        } else if (przedmiot == Browar.WIADRO_BRZECZKI || przedmiot == Browar.WIADRO_ZACIERU ||
                przedmiot == Browar.WIADRO_PRZEFERMENTOWANE) {
            // The three bucket items appear only once, at quality GWIAZDEK.
            wynik.add(TrunekItem.partia(przedmiot, GWIAZDEK, "", ""));
        } else {
            // Any other mod item gets a single default stack.
            wynik.add(new ItemStack(przedmiot));
        }
        return wynik;
    }
}
