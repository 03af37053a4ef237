/*
 * Declares the four coin items and their registry keys under the talrivo namespace, each stacking
 * to 90, and registers them on demand. It also answers whether an item or stack is a coin and what
 * it was worth under the old rate.
 */
package talrivo.common.economy;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Monety TalriVo: grosz, miedziak, srebrnik i złotnik.
 */
public final class TalriVoItems {

    public static final String MOD_ID = "talrivo";

    /**
     * Each key pairs with the item of the same name. The path of the MIEDZIAK key is gold_coin.
     */
    public static final ResourceKey<Item> GROSZ_KEY =
        ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "grosz"));
    public static final ResourceKey<Item> MIEDZIAK_KEY =
        ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "gold_coin"));

    public static final ResourceKey<Item> SREBRNIK_KEY =
        ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "srebrnik"));
    public static final ResourceKey<Item> ZLOTNIK_KEY =
        ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "zlotnik"));

    /**
     * Each item receives its key through setId when constructed, so register must pair it with
     * that same key.
     */
    public static final Item GROSZ = new Item(new Item.Properties().setId(GROSZ_KEY).stacksTo(90));
    public static final Item MIEDZIAK = new Item(new Item.Properties().setId(MIEDZIAK_KEY).stacksTo(90));
    public static final Item SREBRNIK = new Item(new Item.Properties().setId(SREBRNIK_KEY).stacksTo(90));
    public static final Item ZLOTNIK = new Item(new Item.Properties().setId(ZLOTNIK_KEY).stacksTo(90));

    private static final Set<Item> MONETY = Set.of(GROSZ, MIEDZIAK, SREBRNIK, ZLOTNIK);

    private TalriVoItems() {
    }

    /**
     * Must be called once during mod initialisation, before the registries are frozen.
     */
    public static void register() {
        Registry.register(BuiltInRegistries.ITEM, GROSZ_KEY, GROSZ);
        Registry.register(BuiltInRegistries.ITEM, MIEDZIAK_KEY, MIEDZIAK);
        Registry.register(BuiltInRegistries.ITEM, SREBRNIK_KEY, SREBRNIK);
        Registry.register(BuiltInRegistries.ITEM, ZLOTNIK_KEY, ZLOTNIK);
    }

    /** Czy przedmiot jest jedną z monet TalriVo. */
    public static boolean jestMoneta(Item item) {
        return MONETY.contains(item);
    }

    public static boolean jestMoneta(ItemStack stos) {
        return !stos.isEmpty() && jestMoneta(stos.getItem());
    }

    /** Wartość monety według dawnego przelicznika; 0 dla innych przedmiotów. */
    public static long dawnaWartosc(Item item) {
        // Each coin is worth ten times the one below it: 10, 100, 1000, 10000.
        if (item == ZLOTNIK) return 10000;
        if (item == SREBRNIK) return 1000;
        if (item == MIEDZIAK) return 100;
        if (item == GROSZ) return 10;
        return 0;
    }

    public static long dawnaWartosc(ItemStack stos) {
        // The count is widened to long before multiplying. A stack of 90 zlotnik gives 90 × 10000
        // = 900000, and an empty stack gives 0 without looking at its item.
        return stos.isEmpty() ? 0 : dawnaWartosc(stos.getItem()) * (long) stos.getCount();
    }

}
