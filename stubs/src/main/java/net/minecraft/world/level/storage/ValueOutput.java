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

    public ValueOutput() {
    }

    public void putInt(String k, int v) { dane.put(k, v); }
    public void putLong(String k, long v) { dane.put(k, v); }
    public void putShort(String k, short v) { dane.put(k, v); }
    public void putByte(String k, byte v) { dane.put(k, v); }
    public void putFloat(String k, float v) { dane.put(k, v); }
    public void putDouble(String k, double v) { dane.put(k, v); }
    public void putBoolean(String k, boolean v) { dane.put(k, v); }
    public void putString(String k, String v) { dane.put(k, v); }
    public void putIntArray(String k, int[] v) { dane.put(k, v.clone()); }

    public <T> void store(String k, Codec<T> kodek, T v) {
        dane.put(k, v);
    }

    public <T> void storeNullable(String k, Codec<T> kodek, T v) {
        if (v != null) dane.put(k, v);
    }

    public ValueOutput child(String k) {
        ValueOutput c = new ValueOutput();
        dane.put(k, c);
        return c;
    }

    public <T> TypedOutputList<T> list(String k, Codec<T> kodek) {
        TypedOutputList<T> l = new TypedOutputList<>();
        dane.put(k, l.lista);
        return l;
    }

    public void discard(String k) {
        dane.remove(k);
    }

    public boolean isEmpty() {
        return dane.isEmpty();
    }

    /** Reads back what was written. */
    public ValueInput toInput() {
        return new ValueInput(dane);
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
