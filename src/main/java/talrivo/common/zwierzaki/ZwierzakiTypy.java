/*
 * Creates and registers one entity type per species, keeps each in an enum map, and hands them out
 * by species. zarejestruj must run before typ, since typ throws when the map has no entry. Each
 * type gets a 0.5-wide hitbox with its height from ZwierzakiWymiary, default mob attributes, no
 * saving, no summon command and a client tracking range of 8 chunks.
 */
package talrivo.common.zwierzaki;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;

/**
 * Typy bytów zwierzaków, po jednym na gatunek.
 */
public final class ZwierzakiTypy {

    private ZwierzakiTypy() {
    }

    private static final Map<Gatunek, EntityType<ZwierzakByt>> TYPY = new EnumMap<>(Gatunek.class);

    /** Wysokość hitboksa gatunku. */
    static float wysokosc(Gatunek gatunek) {
        return ZwierzakiWymiary.wysokosc(gatunek.id());
    }

    public static EntityType<ZwierzakByt> typ(Gatunek gatunek) {
        EntityType<ZwierzakByt> typ = TYPY.get(gatunek);
        if (typ == null) {
            throw new IllegalStateException("ZwierzakiTypy.zarejestruj() nie został wywołany");
        }
        return typ;
    }

    /** Rejestruje typy bytów wszystkich gatunków wraz z ich atrybutami. */
    public static void zarejestruj() {
        // Registers a "talrivo:zwierzak_<id>" key per species. Registering the same key twice
        // fails, so this must run only once.
        for (Gatunek gatunek : Gatunek.values()) {
            ResourceKey<EntityType<?>> klucz = ResourceKey.create(Registries.ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath("talrivo", "zwierzak_" + gatunek.id()));
            // The factory lambda captures the loop's species, so every entity a type builds
            // receives its species without any lookup.
            EntityType<ZwierzakByt> typ = EntityType.Builder
                    .<ZwierzakByt>of((t, swiat) -> new ZwierzakByt(t, swiat, gatunek), MobCategory.MISC)
                    .sized(0.5f, wysokosc(gatunek))
                    .noSave()
                    .noSummon()
                    .clientTrackingRange(8)
                    .build(klucz);
            // Registration, attributes and the map entry all use the same type object, so typ
            // returns exactly what the registry holds.
            Registry.register(BuiltInRegistries.ENTITY_TYPE, klucz, typ);
            FabricDefaultAttributeRegistry.register(typ, Mob.createMobAttributes());
            TYPY.put(gatunek, typ);
        }
    }
}
