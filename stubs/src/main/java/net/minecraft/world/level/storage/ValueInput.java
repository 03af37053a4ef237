// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.storage.ValueInput: only what TalriVo calls.
package net.minecraft.world.level.storage;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import com.mojang.serialization.Codec;

/** Reads saved values by name, with defaults for missing ones. */
public class ValueInput {
    private final Map<String, Object> dane;
    /** Read from a tag tree: the values are plain data, codec values are decoded through their codec. */
    private final boolean zTagu;

    public ValueInput(Map<String, Object> dane) {
        this(dane, false);
    }

    private ValueInput(Map<String, Object> dane, boolean zTagu) {
        this.dane = dane;
        this.zTagu = zTagu;
    }

    /** Reads a tag tree (a block entity's update data, as the client gets it). */
    @SuppressWarnings("unchecked")
    public static ValueInput of(net.minecraft.nbt.CompoundTag tag) {
        return new ValueInput((Map<String, Object>) com.mojang.serialization.Codec.zwykle(tag), true);
    }

    public static ValueInput empty() {
        return new ValueInput(Map.of());
    }

    private Optional<Number> liczba(String k) {
        return dane.get(k) instanceof Number n ? Optional.of(n) : Optional.empty();
    }

    public Optional<Integer> getInt(String k) { return liczba(k).map(Number::intValue); }
    public Optional<Long> getLong(String k) { return liczba(k).map(Number::longValue); }
    public Optional<String> getString(String k) { return dane.get(k) instanceof String s ? Optional.of(s) : Optional.empty(); }

    public int getIntOr(String k, int d) { return getInt(k).orElse(d); }
    public long getLongOr(String k, long d) { return getLong(k).orElse(d); }
    public float getFloatOr(String k, float d) { return liczba(k).map(Number::floatValue).orElse(d); }
    public double getDoubleOr(String k, double d) { return liczba(k).map(Number::doubleValue).orElse(d); }
    public boolean getBooleanOr(String k, boolean d) {
        return dane.get(k) instanceof Boolean b ? b : zTagu && dane.get(k) instanceof Number n ? n.byteValue() != 0 : d;
    }
    public String getStringOr(String k, String d) { return getString(k).orElse(d); }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> read(String k, Codec<T> kodek) {
        if (zTagu) return dane.containsKey(k) ? Optional.of(kodek.decode(dane.get(k))) : Optional.empty();
        // Outside a tag tree the stored object is handed back without running the codec; the game
        // always decodes through it.
        return Optional.ofNullable((T) dane.get(k));
    }

    public <T> Iterable<T> listOrEmpty(String k, Codec<T> kodek) {
        return list(k, kodek).orElse(List.of());
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Iterable<T>> list(String k, Codec<T> kodek) {
        if (zTagu) return dane.get(k) instanceof List<?> l ? Optional.of(kodek.listOf().decode(l)) : Optional.empty();
        // Likewise the list is copied as stored, with no decoding of its elements.
        return dane.get(k) instanceof List<?> l ? Optional.of(List.copyOf((List<T>) l)) : Optional.empty();
    }
}
