// Plain stand-in for the game's (or its loader's) net.minecraft.nbt.CompoundTag: only what TalriVo calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** A map of named tags. Numbers are kept as number tags and read back with or without a default. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> mapa = new LinkedHashMap<>();

    /** A number, a boolean (as 0/1), an array of numbers (or another plain value kept as it is). */
    public record NumericTag(Object value) implements Tag {
        @Override
        public Tag copy() {
            // A byte[] value is returned as it is, so the copy shares the array with the original;
            // the game's byte-array tag copies its array.
            return value instanceof long[] l ? new NumericTag(l.clone())
                    : value instanceof int[] i ? new NumericTag(i.clone()) : this;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NumericTag n && java.util.Objects.deepEquals(n.value, value);
        }

        @Override
        public int hashCode() {
            return java.util.Arrays.deepHashCode(new Object[] {value});
        }
    }

    public CompoundTag() {
    }

    public Tag put(String k, Tag t) {
        return mapa.put(k, t);
    }

    public Tag get(String k) {
        return mapa.get(k);
    }

    public void remove(String k) {
        mapa.remove(k);
    }

    public Set<String> keySet() {
        return mapa.keySet();
    }

    public int size() {
        return mapa.size();
    }

    public boolean isEmpty() {
        return mapa.isEmpty();
    }

    public void putString(String k, String v) { mapa.put(k, StringTag.valueOf(v)); }
    public void putInt(String k, int v) { mapa.put(k, new NumericTag(v)); }
    public void putLong(String k, long v) { mapa.put(k, new NumericTag(v)); }
    public void putDouble(String k, double v) { mapa.put(k, new NumericTag(v)); }
    public void putBoolean(String k, boolean v) { mapa.put(k, new NumericTag(v ? (byte) 1 : (byte) 0)); }
    public void putLongArray(String k, long[] v) { mapa.put(k, new NumericTag(v.clone())); }

    private Optional<Number> liczba(String k) {
        return mapa.get(k) instanceof NumericTag n && n.value() instanceof Number l ? Optional.of(l) : Optional.empty();
    }

    public Optional<String> getString(String k) {
        Tag t = mapa.get(k);
        return t == null ? Optional.empty() : t.asString();
    }

    public Optional<Integer> getInt(String k) { return liczba(k).map(Number::intValue); }
    public Optional<Long> getLong(String k) { return liczba(k).map(Number::longValue); }
    public Optional<Double> getDouble(String k) { return liczba(k).map(Number::doubleValue); }
    public Optional<Boolean> getBoolean(String k) { return liczba(k).map(n -> n.byteValue() != 0); }

    public String getStringOr(String k, String d) { return getString(k).orElse(d); }
    public int getIntOr(String k, int d) { return getInt(k).orElse(d); }
    public long getLongOr(String k, long d) { return getLong(k).orElse(d); }
    public double getDoubleOr(String k, double d) { return getDouble(k).orElse(d); }
    public boolean getBooleanOr(String k, boolean d) { return getBoolean(k).orElse(d); }

    public Optional<long[]> getLongArray(String k) {
        return mapa.get(k) instanceof NumericTag n && n.value() instanceof long[] l ? Optional.of(l.clone()) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String k) {
        return mapa.get(k) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(String k) {
        return getCompound(k).orElseGet(CompoundTag::new);
    }

    public Optional<ListTag> getList(String k) {
        return mapa.get(k) instanceof ListTag l ? Optional.of(l) : Optional.empty();
    }

    public ListTag getListOrEmpty(String k) {
        return getList(k).orElseGet(ListTag::new);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag k = new CompoundTag();
        for (Map.Entry<String, Tag> e : mapa.entrySet()) k.mapa.put(e.getKey(), e.getValue().copy());
        return k;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.mapa.equals(mapa);
    }

    @Override
    public int hashCode() {
        return mapa.hashCode();
    }

    @Override
    public String toString() {
        // Gives Java's map text with record names, such as {a=NumericTag[value=1]}, where the
        // game's compound prints the tag text form, such as {a:1}.
        return mapa.toString();
    }
}
