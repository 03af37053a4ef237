/*
 * Defines the bag item and every read and write of its stack data. The stored stacks live in the
 * standard CONTAINER component, which is hidden from the tooltip. Filter item ids and an autosell
 * flag sit in a ZNACZNIK compound inside CUSTOM_DATA. It also matches a stack against the filter,
 * merges a stack into a slot list and counts stored items. Registering the item also registers the
 * bag menu type.
 */
package talrivo.common.worki;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;

public final class Worki {

    /**
     * 54 = 6 rows of 9, matching the storage grid in WorekMenu.
     */
    public static final int POJEMNOSC = 54;
    public static final int FILTR = 10;
    public static final String ZNACZNIK = "talrivo_worek";

    public static final ResourceKey<Item> KLUCZ = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "worek"));
    /**
     * The default container tooltip is hidden because WorekItem supplies its own preview image.
     */
    public static final Item WOREK = new WorekItem(new Item.Properties()
            .setId(KLUCZ)
            .stacksTo(1)
            .component(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT
                    .withHidden(DataComponents.CONTAINER, true)));

    private Worki() {
    }

    /**
     * Registers the menu type along with the item, so a single call covers both.
     */
    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.ITEM, KLUCZ, WOREK);
        WorekMenu.zarejestruj();
    }

    public static boolean jestWorkiem(ItemStack stos) {
        // Returns false for null and for empty stacks.
        return stos != null && !stos.isEmpty() && stos.is(WOREK);
    }


    public static NonNullList<ItemStack> zawartosc(ItemStack worek) {
        // Always returns POJEMNOSC entries. Stored contents with fewer slots are padded with
        // EMPTY.
        NonNullList<ItemStack> pola = NonNullList.withSize(POJEMNOSC, ItemStack.EMPTY);
        worek.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY)
                .copyInto(pola);
        return pola;
    }

    public static void ustawZawartosc(ItemStack worek, List<ItemStack> pola) {
        worek.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(pola));
    }


    /**
     * copyTag returns a copy, so changing the result does not touch the stack; all writes go
     * through CustomData.update.
     */
    private static CompoundTag dane(ItemStack worek) {
        return worek.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getCompoundOrEmpty(ZNACZNIK);
    }

    /**
     * Always returns FILTR entries in slot order. An empty, unparsable or unregistered id gives
     * null.
     */
    public static List<Item> filtr(ItemStack worek) {
        ListTag lista = dane(worek).getListOrEmpty("filtr");
        List<Item> wynik = new ArrayList<>(FILTR);
        for (int i = 0; i < FILTR; i++) {
            String id = i < lista.size() ? lista.getStringOr(i, "") : "";
            Identifier klucz = id.isEmpty() ? null : Identifier.tryParse(id);
            wynik.add(klucz == null ? null
                    : BuiltInRegistries.ITEM.getOptional(klucz).orElse(null));
        }
        return wynik;
    }

    public static void ustawFiltr(ItemStack worek, List<ItemStack> pola) {
        ListTag lista = new ListTag();
        for (int i = 0; i < FILTR; i++) {
            ItemStack stos = i < pola.size() ? pola.get(i) : ItemStack.EMPTY;
            // Empty slots are written as "" to keep positions, and filtr reads "" back as null.
            lista.add(StringTag.valueOf(stos.isEmpty() ? ""
                    : BuiltInRegistries.ITEM.getKey(stos.getItem()).toString()));
        }
        // The existing ZNACZNIK compound is read and put back, so the autosell flag beside the
        // filter survives the write.
        CustomData.update(DataComponents.CUSTOM_DATA, worek, tag -> {
            CompoundTag d = tag.getCompoundOrEmpty(ZNACZNIK);
            d.put("filtr", lista);
            tag.put(ZNACZNIK, d);
        });
    }

    public static boolean autosell(ItemStack worek) {
        return dane(worek).getBooleanOr("autosell", false);
    }

    public static void ustawAutosell(ItemStack worek, boolean wlaczony) {
        CustomData.update(DataComponents.CUSTOM_DATA, worek, tag -> {
            CompoundTag d = tag.getCompoundOrEmpty(ZNACZNIK);
            d.putBoolean("autosell", wlaczony);
            tag.put(ZNACZNIK, d);
        });
    }

    public static boolean pasuje(ItemStack worek, ItemStack stos) {
        // Bags never match, even if a bag is listed in the filter.
        if (stos.isEmpty() || jestWorkiem(stos)) return false;
        for (Item rodzaj : filtr(worek)) {
            if (rodzaj != null && stos.is(rodzaj)) return true;
        }
        return false;
    }

    /**
     * Mutates both the slot list and stos. The first pass tops up matching stacks and the second
     * fills empty slots, so nothing is split across new slots while partial stacks have room.
     * Example: slot 0 holds 60 wheat (max 64), slot 1 is empty, and 10 wheat are inserted. Pass
     * one adds 4 to make 64 and leaves 6, and pass two puts those 6 in slot 1. Whatever does not
     * fit stays in stos.
     */
    public static boolean wloz(List<ItemStack> pola, ItemStack stos) {
        int przed = stos.getCount();
        for (int i = 0; i < pola.size() && !stos.isEmpty(); i++) {
            ItemStack jest = pola.get(i);
            if (!jest.isEmpty() && ItemStack.isSameItemSameComponents(jest, stos)
                    && jest.getCount() < jest.getMaxStackSize()) {
                int ile = Math.min(stos.getCount(), jest.getMaxStackSize() - jest.getCount());
                jest.grow(ile);
                stos.shrink(ile);
            }
        }
        for (int i = 0; i < pola.size() && !stos.isEmpty(); i++) {
            if (pola.get(i).isEmpty()) {
                // Each empty slot takes at most one full stack.
                int ile = Math.min(stos.getCount(), stos.getMaxStackSize());
                pola.set(i, stos.split(ile));
            }
        }
        // True if at least one item moved, even when some are left over.
        return stos.getCount() < przed;
    }

    /**
     * Counts items, not slots, and sums into a long.
     */
    public static long sztuk(ItemStack worek) {
        long suma = 0;
        for (ItemStack s : zawartosc(worek)) suma += s.getCount();
        return suma;
    }
}
