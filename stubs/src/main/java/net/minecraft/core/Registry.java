// Plain stand-in for the game's (or its loader's) net.minecraft.core.Registry: only what TalriVo calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A registry: ids to values in registration order, values back to ids, aliases for old ids. */
public class Registry<T> implements Iterable<T>, HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> klucz;
    private final Map<Identifier, Holder.Reference<T>> wpisy = new LinkedHashMap<>();
    private final Map<T, Identifier> odwrotnie = new HashMap<>();
    private final Map<Identifier, Identifier> aliasy = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> klucz) {
        this.klucz = klucz;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return klucz;
    }

    public static <V, T extends V> T register(Registry<V> rejestr, Identifier id, T wartosc) {
        rejestr.dodaj(id, wartosc);
        return wartosc;
    }

    public static <V, T extends V> T register(Registry<V> rejestr, ResourceKey<V> klucz, T wartosc) {
        return register(rejestr, klucz.identifier(), wartosc);
    }

    public static <V, T extends V> T register(Registry<V> rejestr, String id, T wartosc) {
        return register(rejestr, Identifier.parse(id), wartosc);
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> rejestr, Identifier id, T wartosc) {
        return rejestr.dodaj(id, wartosc);
    }

    /**
     * This stub never freezes, so registration succeeds at any time; the game's built-in
     * registries throw once they are frozen after startup.
     */
    private Holder.Reference<T> dodaj(Identifier id, T wartosc) {
        if (wpisy.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + klucz.identifier());
        }
        if (odwrotnie.containsKey(wartosc)) {
            throw new IllegalStateException("Value registered twice: " + id + " and " + odwrotnie.get(wartosc));
        }
        Holder.Reference<T> h = new Holder.Reference<>(wartosc, ResourceKey.create(klucz, id));
        wpisy.put(id, h);
        odwrotnie.put(wartosc, id);
        return h;
    }

    private Identifier rozwin(Identifier id) {
        Identifier cel = aliasy.get(id);
        return cel != null ? cel : id;
    }

    /** Alias for an old id: reading the old id gives the new one's value. */
    public void addAlias(Identifier dawny, Identifier nowy) {
        if (!dawny.equals(nowy)) {
            aliasy.put(dawny, nowy);
        }
    }

    public Identifier getKey(T wartosc) {
        return odwrotnie.get(wartosc);
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> h = id == null ? null : wpisy.get(rozwin(id));
        return h == null ? null : h.value();
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(getValue(id));
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(id == null ? null : wpisy.get(rozwin(id)));
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> k) {
        return get(k.identifier());
    }

    public boolean containsKey(Identifier id) {
        return id != null && wpisy.containsKey(rozwin(id));
    }

    public Set<Identifier> keySet() {
        return java.util.Collections.unmodifiableSet(wpisy.keySet());
    }

    public int size() {
        return wpisy.size();
    }

    public Stream<T> stream() {
        return wpisy.values().stream().map(Holder::value);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }
}
