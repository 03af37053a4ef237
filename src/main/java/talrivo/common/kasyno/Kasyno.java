/*
 * Builds the scratch-card item under the talrivo:zdrapka key and adds it to the game's item
 * registry when zarejestruj is called.
 */
package talrivo.common.kasyno;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/**
 * Przedmioty kasyna — zdrapka: klucz rejestru i przedmiot.
 */
public final class Kasyno {

    public static final ResourceKey<Item> KLUCZ_ZDRAPKI = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(
        "talrivo", "zdrapka"));

    /**
     * The item's properties carry the same key that zarejestruj registers it under, so its id and
     * registry entry match; stacks hold at most 16.
     */
    public static final Item ZDRAPKA = new ZdrapkaItem(new Item.Properties().setId(KLUCZ_ZDRAPKI).stacksTo(16));

    private Kasyno() {}

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_ZDRAPKI, ZDRAPKA);
    }
}
