// Plain stand-in for the game's (or its loader's) net.minecraft.core.component.DataComponentMap: only what TalriVo calls.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

/** Components by type. */
public class DataComponentMap {
    public static final DataComponentMap EMPTY = new DataComponentMap(Map.of());

    /**
     * This map is kept as given rather than copied, so later changes to the map passed in show
     * through here; the game's built component maps cannot be changed.
     */
    private final Map<DataComponentType<?>, Object> mapa;

    public DataComponentMap(Map<DataComponentType<?>, Object> mapa) {
        this.mapa = mapa;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> typ) {
        return (T) mapa.get(typ);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> typ, T domyslna) {
        T v = get(typ);
        return v != null ? v : domyslna;
    }

    public boolean has(DataComponentType<?> typ) {
        return mapa.containsKey(typ);
    }

    public Map<DataComponentType<?>, Object> asMap() {
        return mapa;
    }

    public int size() {
        return mapa.size();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<DataComponentType<?>, Object> mapa = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> typ, T wartosc) {
            if (wartosc == null) mapa.remove(typ); else mapa.put(typ, wartosc);
            return this;
        }

        public Builder addAll(DataComponentMap inna) {
            mapa.putAll(inna.mapa);
            return this;
        }

        public DataComponentMap build() {
            return new DataComponentMap(new LinkedHashMap<>(mapa));
        }
    }
}
