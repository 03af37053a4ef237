/*
 * Defines two ring items as static constants, each built with the same registry key that
 * zarejestruj later uses to register it. It also provides factories that return a new one-item
 * stack of either ring.
 */
package talrivo.common.sluby;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * Przedmioty ślubne — pierścionek i obrączka.
 */
public final class PrzedmiotySlubu {

    public static final ResourceKey<Item> KLUCZ_PIERSCIONKA = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "pierscionek"));
    public static final ResourceKey<Item> KLUCZ_OBRACZKI = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "obraczka"));

    /**
     * The ring stacks up to 16 and is uncommon; the band below stacks to only 1 and is rare.
     */
    public static final Item PIERSCIONEK = new Item(new Item.Properties()
            .setId(KLUCZ_PIERSCIONKA).stacksTo(16).rarity(Rarity.UNCOMMON));
    public static final Item OBRACZKA = new Item(new Item.Properties()
            .setId(KLUCZ_OBRACZKI).stacksTo(1).rarity(Rarity.RARE));

    private PrzedmiotySlubu() {
    }

    /**
     * Each call builds a separate stack of count 1, so a caller may change or consume it without
     * affecting any other stack.
     */
    public static ItemStack pierscionek() {
        return new ItemStack(PIERSCIONEK);
    }

    public static ItemStack obraczka() {
        return new ItemStack(OBRACZKA);
    }

    public static void zarejestruj() {
        // The keys are the same ones passed to setId above, so each item's own id matches its
        // registry entry.
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PIERSCIONKA, PIERSCIONEK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_OBRACZKI, OBRACZKA);
    }
}
