/*
 * Defines a single wearable item that goes in the head slot, stacks to one and plays the leather
 * equip sound. zarejestruj adds it to the item registry under its key.
 */
package talrivo.common.ubior;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.Equippable;

public final class KapeluszRolnika {

    public static final ResourceKey<Item> KLUCZ = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "kapelusz_rolnika"));
    /**
     * Built when the class loads. setId uses the same key as registration, because the registered
     * id and the item's own id have to agree.
     */
    public static final Item PRZEDMIOT = new Item(new Item.Properties()
            .setId(KLUCZ)
            .stacksTo(1)
            .component(DataComponents.EQUIPPABLE,
                    Equippable.builder(EquipmentSlot.HEAD)
                            .setEquipSound(SoundEvents.ARMOR_EQUIP_LEATHER)
                            .build()));

    /**
     * Holder for static members only, so it is never instantiated.
     */
    private KapeluszRolnika() {
    }

    /**
     * Call once during initialisation, before the item is used.
     */
    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.ITEM, KLUCZ, PRZEDMIOT);
    }
}
