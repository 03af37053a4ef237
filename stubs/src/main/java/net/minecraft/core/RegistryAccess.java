// Plain stand-in for the game's net.minecraft.core.RegistryAccess: a world's data registries by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** The registries a world holds (e.g. biomes); one is made empty the first time it is asked for. */
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> rejestry = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registry(ResourceKey<? extends Registry<T>> klucz) {
        return (Registry<T>) rejestry.computeIfAbsent(klucz, k -> new Registry<>(klucz));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> klucz) {
        // This never throws: an unknown registry key gives a new empty registry. The game throws
        // for a registry that the world lacks.
        return (HolderLookup.RegistryLookup<T>) registry((ResourceKey<? extends Registry<Object>>) (ResourceKey<?>) klucz);
    }
}
