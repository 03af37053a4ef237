// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.storage.ValueInput: only what TalriVo calls.
package net.minecraft.world.level.storage;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import com.mojang.serialization.Codec;

/** Reads saved values by name, with defaults for missing ones. */
public class ValueInput {
    private final Map<String, Object> dane;

    public ValueInput(Map<String, Object> dane) {
        this.dane = dane;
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
    public short getShortOr(String k, short d) { return liczba(k).map(Number::shortValue).orElse(d); }
    public byte getByteOr(String k, byte d) { return liczba(k).map(Number::byteValue).orElse(d); }
    public float getFloatOr(String k, float d) { return liczba(k).map(Number::floatValue).orElse(d); }
    public double getDoubleOr(String k, double d) { return liczba(k).map(Number::doubleValue).orElse(d); }
    public boolean getBooleanOr(String k, boolean d) { return dane.get(k) instanceof Boolean b ? b : d; }
    public String getStringOr(String k, String d) { return getString(k).orElse(d); }

    public Optional<int[]> getIntArray(String k) {
        return dane.get(k) instanceof int[] t ? Optional.of(t.clone()) : Optional.empty();
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> read(String k, Codec<T> kodek) {
        return Optional.ofNullable((T) dane.get(k));
    }

    public Optional<ValueInput> child(String k) {
        return dane.get(k) instanceof ValueOutput o ? Optional.of(o.toInput()) : Optional.empty();
    }

    public ValueInput childOrEmpty(String k) {
        return child(k).orElseGet(ValueInput::empty);
    }

    @SuppressWarnings("unchecked")
    public <T> Iterable<T> listOrEmpty(String k, Codec<T> kodek) {
        return dane.get(k) instanceof List<?> l ? List.copyOf((List<T>) l) : List.of();
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Iterable<T>> list(String k, Codec<T> kodek) {
        return dane.get(k) instanceof List<?> l ? Optional.of(List.copyOf((List<T>) l)) : Optional.empty();
    }
}
