/*
 * Registers the two bomb items and the thrown-bomb entity type. Both items are built when the
 * class loads and are BombaItem instances stacking to 16; only the incendiary flag differs between
 * them. The entity type is built only inside zarejestruj(), which registers both items first and
 * then the type. Until that call, typ() throws, so the thrower constructor of RzuconaBomba cannot
 * run before registration.
 */
package talrivo.common.bomby;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;

/**
 * Rejestr bomb: przedmioty (zwykla i zapalajaca) i rodzaj rzuconego pocisku.
 */
public final class Bomby {

    public static final ResourceKey<Item> KLUCZ_BOMBY =
            ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "bomba"));
    public static final ResourceKey<Item> KLUCZ_ZAPALAJACEJ =
            ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "bomba_zapalajaca"));

    public static final Item BOMBA = new BombaItem(
            new Item.Properties().setId(KLUCZ_BOMBY).stacksTo(16), false);

    public static final Item ZAPALAJACA = new BombaItem(
            new Item.Properties().setId(KLUCZ_ZAPALAJACEJ).stacksTo(16), true);

    public static final ResourceKey<EntityType<?>> KLUCZ_BYTU =
            ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "rzucona_bomba"));

    /**
     * Stays null until zarejestruj() builds it; reads should go through typ(), which checks for
     * that.
     */
    private static EntityType<RzuconaBomba> typ;

    private Bomby() {
    }

    /**
     * RzuconaBomba's thrower constructor calls this, so throwing a bomb before zarejestruj() fails
     * with IllegalStateException.
     */
    public static EntityType<RzuconaBomba> typ() {
        if (typ == null) {
            throw new IllegalStateException("Bomby.zarejestruj() nie zosta\u0142 wywo\u0142any");
        }
        return typ;
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_BOMBY, BOMBA);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_ZAPALAJACEJ, ZAPALAJACA);
        // A 0.3-block hitbox with no loot table, tracked for 4 chunks and synced every 10 ticks;
        // built with the same key it is registered under below.
        typ = EntityType.Builder.of(RzuconaBomba::new, MobCategory.MISC)
                .noLootTable()
                .sized(0.3F, 0.3F)
                .clientTrackingRange(4)
                .updateInterval(10)
                .build(KLUCZ_BYTU);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_BYTU, typ);
    }
}
