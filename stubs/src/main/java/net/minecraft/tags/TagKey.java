// Plain stand-in for the game's (or its loader's) net.minecraft.tags.TagKey: only what TalriVo calls.
package net.minecraft.tags;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A named tag of a registry; the host binds its members. */
public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> rejestr;
    private final Identifier id;
    /**
     * The game's TagKey holds only its registry and name and has no member set.
     */
    private final Set<Object> czlonkowie = Collections.synchronizedSet(new HashSet<>());

    private TagKey(ResourceKey<? extends Registry<T>> rejestr, Identifier id) {
        this.rejestr = rejestr;
        this.id = id;
    }

    /**
     * Each call makes a new key and the class has no equals, so two keys with the same name are
     * not equal, while the game's keys are interned and equal by registry and name.
     */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> rejestr, Identifier id) {
        return new TagKey<>(rejestr, id);
    }

    public ResourceKey<? extends Registry<T>> registry() {
        return rejestr;
    }

    public Identifier location() {
        return id;
    }

    @SafeVarargs
    public final TagKey<T> bind(T... wartosci) {
        Collections.addAll(czlonkowie, wartosci);
        return this;
    }

    public boolean contains(Object wartosc) {
        return czlonkowie.contains(wartosc);
    }

    @Override
    public String toString() {
        return "#" + id;
    }
}
