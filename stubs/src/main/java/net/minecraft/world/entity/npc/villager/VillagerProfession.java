// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.npc.villager.VillagerProfession: only what TalriVo calls.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A villager's profession; the game's own ones are registered under these keys. */
public final class VillagerProfession {
    public static final ResourceKey<VillagerProfession> ARMORER = zarejestruj("armorer");
    public static final ResourceKey<VillagerProfession> BUTCHER = zarejestruj("butcher");
    public static final ResourceKey<VillagerProfession> CARTOGRAPHER = zarejestruj("cartographer");
    public static final ResourceKey<VillagerProfession> CLERIC = zarejestruj("cleric");
    public static final ResourceKey<VillagerProfession> FARMER = zarejestruj("farmer");
    public static final ResourceKey<VillagerProfession> FISHERMAN = zarejestruj("fisherman");
    public static final ResourceKey<VillagerProfession> FLETCHER = zarejestruj("fletcher");
    public static final ResourceKey<VillagerProfession> LEATHERWORKER = zarejestruj("leatherworker");
    public static final ResourceKey<VillagerProfession> LIBRARIAN = zarejestruj("librarian");
    public static final ResourceKey<VillagerProfession> MASON = zarejestruj("mason");
    public static final ResourceKey<VillagerProfession> NITWIT = zarejestruj("nitwit");
    public static final ResourceKey<VillagerProfession> NONE = zarejestruj("none");
    public static final ResourceKey<VillagerProfession> SHEPHERD = zarejestruj("shepherd");
    public static final ResourceKey<VillagerProfession> TOOLSMITH = zarejestruj("toolsmith");
    public static final ResourceKey<VillagerProfession> WEAPONSMITH = zarejestruj("weaponsmith");

    private final String nazwa;

    public VillagerProfession(String nazwa) {
        this.nazwa = nazwa;
    }

    private static ResourceKey<VillagerProfession> zarejestruj(String id) {
        ResourceKey<VillagerProfession> k = ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.withDefaultNamespace(id));
        // Registering happens when this class first loads, and each profession holds only its id,
        // unlike the game's richer profession record.
        Registry.register(BuiltInRegistries.VILLAGER_PROFESSION, k, new VillagerProfession(id));
        return k;
    }

    @Override
    public String toString() {
        return nazwa;
    }
}
