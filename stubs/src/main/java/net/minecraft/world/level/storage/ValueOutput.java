// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.storage.ValueOutput: only what TalriVo calls.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.mojang.serialization.Codec;

/** Saved values by name; values written through a codec are kept as they are. */
public class ValueOutput {
    final Map<String, Object> dane = new LinkedHashMap<>();
    private final Map<String, Codec<?>> kodeki = new LinkedHashMap<>();

    public ValueOutput() {
    }

    public void putInt(String k, int v) { dane.put(k, v); }
    public void putLong(String k, long v) { dane.put(k, v); }
    public void putFloat(String k, float v) { dane.put(k, v); }
    public void putDouble(String k, double v) { dane.put(k, v); }
    public void putBoolean(String k, boolean v) { dane.put(k, v); }
    public void putString(String k, String v) { dane.put(k, v); }

    public <T> void store(String k, Codec<T> kodek, T v) {
        // Keeps the value object itself and encodes it only in toTag, so later changes to a
        // mutable value still show up; the game's tag output encodes at once.
        dane.put(k, v);
        kodeki.put(k, kodek);
    }

    public <T> void storeNullable(String k, Codec<T> kodek, T v) {
        if (v != null) store(k, kodek, v);
    }

    public <T> TypedOutputList<T> list(String k, Codec<T> kodek) {
        TypedOutputList<T> l = new TypedOutputList<>();
        dane.put(k, l.lista);
        kodeki.put(k, kodek.listOf());
        return l;
    }

    public void discard(String k) {
        dane.remove(k);
    }

    /** The values as a tag tree (codec values through their codec). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public net.minecraft.nbt.CompoundTag toTag() {
        net.minecraft.nbt.CompoundTag t = new net.minecraft.nbt.CompoundTag();
        for (Map.Entry<String, Object> e : dane.entrySet()) {
            Codec kodek = kodeki.get(e.getKey());
            Object v = e.getValue() instanceof ValueOutput o ? o.toTag() : kodek != null ? kodek.encode(e.getValue()) : e.getValue();
            t.put(e.getKey(), naTag(v));
        }
        return t;
    }

    private static net.minecraft.nbt.Tag naTag(Object v) {
        if (v instanceof net.minecraft.nbt.Tag t) return t;
        if (v instanceof String s) return net.minecraft.nbt.StringTag.valueOf(s);
        if (v instanceof Boolean b) return new net.minecraft.nbt.CompoundTag.NumericTag(b ? (byte) 1 : (byte) 0);
        if (v instanceof Map<?, ?> m) {
            net.minecraft.nbt.CompoundTag c = new net.minecraft.nbt.CompoundTag();
            m.forEach((a, b) -> c.put(String.valueOf(a), naTag(b)));
            return c;
        }
        if (v instanceof List<?> l) {
            net.minecraft.nbt.ListTag lt = new net.minecraft.nbt.ListTag();
            for (Object o : l) lt.add(naTag(o));
            return lt;
        }
        return new net.minecraft.nbt.CompoundTag.NumericTag(v);
    }

    public static class TypedOutputList<T> {
        final List<T> lista = new ArrayList<>();

        public void add(T v) {
            lista.add(v);
        }

        public boolean isEmpty() {
            return lista.isEmpty();
        }
    }
}
