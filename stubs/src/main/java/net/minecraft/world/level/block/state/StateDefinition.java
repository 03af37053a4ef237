// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.StateDefinition: only what TalriVo calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * The properties of an owner (a block) and its states. States are made on demand and kept, so the
 * same values give the same state object.
 */
public class StateDefinition<O, S> {
    private final O wlasciciel;
    private final List<Property<?>> wlasnosci;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> fabryka;
    private final Map<Map<Property<?>, Comparable<?>>, S> stany = new HashMap<>();

    private StateDefinition(O wlasciciel, List<Property<?>> wlasnosci, BiFunction<O, Map<Property<?>, Comparable<?>>, S> fabryka) {
        this.wlasciciel = wlasciciel;
        this.wlasnosci = List.copyOf(wlasnosci);
        this.fabryka = fabryka;
    }

    /** The state with each property at its first value. */
    public S any() {
        Map<Property<?>, Comparable<?>> w = new LinkedHashMap<>();
        for (Property<?> p : wlasnosci) w.put(p, p.getPossibleValues().get(0));
        return stan(w);
    }

    /** The (kept) state for these values. */
    public S stan(Map<Property<?>, Comparable<?>> wartosci) {
        Map<Property<?>, Comparable<?>> klucz = Collections.unmodifiableMap(new LinkedHashMap<>(wartosci));
        // States are built and kept only when first asked for; the game's definition builds every
        // combination of values as soon as it is created.
        return stany.computeIfAbsent(klucz, k -> fabryka.apply(wlasciciel, k));
    }

    /** Every combination of values. */
    public List<S> getPossibleStates() {
        List<Map<Property<?>, Comparable<?>>> kombinacje = new ArrayList<>();
        kombinacje.add(new LinkedHashMap<>());
        for (Property<?> p : wlasnosci) {
            List<Map<Property<?>, Comparable<?>>> nowe = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> m : kombinacje) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> k = new LinkedHashMap<>(m);
                    k.put(p, v);
                    nowe.add(k);
                }
            }
            kombinacje = nowe;
        }
        List<S> wynik = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> m : kombinacje) wynik.add(stan(m));
        return wynik;
    }

    public static class Builder<O, S> {
        private final O wlasciciel;
        private final Map<String, Property<?>> wlasnosci = new LinkedHashMap<>();

        public Builder(O wlasciciel) {
            this.wlasciciel = wlasciciel;
        }

        public Builder<O, S> add(Property<?>... nowe) {
            for (Property<?> p : nowe) {
                // Only duplicate names are checked here; the game's builder also rejects badly
                // formed names and properties with fewer than two values.
                if (wlasnosci.containsKey(p.getName())) {
                    throw new IllegalArgumentException(wlasciciel + " has property " + p.getName() + " twice");
                }
                wlasnosci.put(p.getName(), p);
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> fabryka) {
            return new StateDefinition<>(wlasciciel, new ArrayList<>(wlasnosci.values()), fabryka);
        }
    }
}
