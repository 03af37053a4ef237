// Plain stand-in for the game's (or its loader's) net.minecraft.core.HolderLookup: only what TalriVo calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** Looks up registered values by key. */
public interface HolderLookup<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> klucz);

    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    /** Lookups of several registries. */
    interface Provider {
        <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> rejestr);

        /** The tag (the stand-in's tags carry their members). */
        default <T> net.minecraft.tags.TagKey<T> getOrThrow(net.minecraft.tags.TagKey<T> tag) {
            // The game returns a HolderSet.Named and throws for a tag it does not know; this stub
            // gives back the same tag unchecked.
            return tag;
        }

        /** The given data format (e.g. NbtOps.INSTANCE) with these registries. */
        default <V> net.minecraft.resources.RegistryOps<V> createSerializationContext(Object ops) {
            return new net.minecraft.resources.RegistryOps<>(ops, this);
        }
    }
}
