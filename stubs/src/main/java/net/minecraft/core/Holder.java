// Plain stand-in for the game's (or its loader's) net.minecraft.core.Holder: only what TalriVo calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** A value with the key it was registered under (none for a direct holder). */
public class Holder<T> {
    private final T wartosc;
    private final ResourceKey<T> klucz;

    protected Holder(T wartosc, ResourceKey<T> klucz) {
        this.wartosc = wartosc;
        this.klucz = klucz;
    }

    public static <T> Holder<T> direct(T wartosc) {
        return new Holder<>(wartosc, null);
    }

    public T value() {
        return wartosc;
    }

    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.ofNullable(klucz);
    }

    public boolean is(ResourceKey<T> k) {
        return klucz != null && klucz.equals(k);
    }

    public boolean is(net.minecraft.resources.Identifier id) {
        return klucz != null && klucz.identifier().equals(id);
    }

    @Override
    public boolean equals(Object o) {
        // Two holders here are equal when both value and key match; in the game a Holder.Reference
        // has no such override and compares by identity.
        return o instanceof Holder<?> h && java.util.Objects.equals(h.wartosc, wartosc) && java.util.Objects.equals(h.klucz, klucz);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(wartosc, klucz);
    }

    public static class Reference<T> extends Holder<T> {
        public Reference(T wartosc, ResourceKey<T> klucz) {
            super(wartosc, klucz);
        }

        public ResourceKey<T> key() {
            return unwrapKey().orElseThrow();
        }
    }
}
