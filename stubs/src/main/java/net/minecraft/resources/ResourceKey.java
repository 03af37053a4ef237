// Plain stand-in for the game's (or its loader's) net.minecraft.resources.ResourceKey: only what TalriVo calls.
package net.minecraft.resources;

import java.util.Objects;

public final class ResourceKey<T> {
    private final Identifier rejestr;
    private final Identifier id;

    private ResourceKey(Identifier rejestr, Identifier id) {
        this.rejestr = rejestr;
        this.id = id;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends net.minecraft.core.Registry<T>> rejestr, Identifier id) {
        // Each call builds a new object that equals compares by value, while the game interns its
        // keys so equal keys are the same object.
        return new ResourceKey<>(rejestr.id, id);
    }

    public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(Identifier id) {
        return new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "root"), id);
    }

    public Identifier identifier() {
        return id;
    }

    public Identifier registry() {
        return rejestr;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.rejestr.equals(rejestr) && k.id.equals(id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rejestr, id);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + rejestr + " / " + id + "]";
    }
}
