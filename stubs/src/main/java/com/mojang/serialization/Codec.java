// Plain stand-in for the game's (or its loader's) com.mojang.serialization.Codec: only what TalriVo calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Turns a value into plain data (numbers, strings, booleans, lists, maps by name) and back. */
public interface Codec<A> {
    Codec<Integer> INT = of(v -> v, o -> ((Number) o).intValue());
    Codec<Long> LONG = of(v -> v, o -> ((Number) o).longValue());
    Codec<Boolean> BOOL = of(v -> v, o -> (Boolean) o);
    Codec<String> STRING = of(v -> v, o -> (String) o);
    Codec<Double> DOUBLE = of(v -> v, o -> ((Number) o).doubleValue());
    Codec<Float> FLOAT = of(v -> v, o -> ((Number) o).floatValue());

    /**
     * The library encodes through a DynamicOps into a DataResult; here a value becomes plain Java
     * data directly, and a failure surfaces as a thrown exception.
     */
    Object encode(A wartosc);

    /** Throws IllegalArgumentException (or ClassCastException) on data of the wrong shape. */
    A decode(Object dane);

    static <A> Codec<A> of(Function<A, Object> koduj, Function<Object, A> dekoduj) {
        return new Codec<>() {
            @Override
            public Object encode(A wartosc) {
                return koduj.apply(wartosc);
            }

            @Override
            public A decode(Object dane) {
                if (dane == null) throw new IllegalArgumentException("No value");
                return dekoduj.apply(dane);
            }
        };
    }

    default Codec<List<A>> listOf() {
        return of(l -> {
            List<Object> w = new ArrayList<>();
            for (A a : l) w.add(encode(a));
            return w;
        }, o -> {
            List<A> w = new ArrayList<>();
            for (Object e : (List<?>) o) w.add(decode(e));
            return List.copyOf(w);
        });
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> naB, Function<? super B, ? extends A> naA) {
        return of(b -> encode(naA.apply(b)), o -> naB.apply(decode(o)));
    }

    default MapCodec<A> fieldOf(String nazwa) {
        return MapCodec.pole(nazwa, this, null, false);
    }

    default MapCodec<A> optionalFieldOf(String nazwa, A domyslna) {
        return MapCodec.pole(nazwa, this, domyslna, true);
    }

    /** Reads plain data (a map for records), failing as a result rather than a throw. */
    default DataResult<A> parse(Object dane) {
        try {
            return DataResult.success(decode(dane));
        } catch (RuntimeException e) {
            return DataResult.error(String.valueOf(e.getMessage()));
        }
    }

    /** Reads a tag tree (through its ops) or plain data. */
    default DataResult<A> parse(Object ops, Object dane) {
        // The ops argument is ignored and the data is flattened by zwykle, whereas the library
        // reads its input through the given DynamicOps.
        return parse(zwykle(dane));
    }

    /** A tag tree as plain data: maps, lists, strings and numbers. */
    static Object zwykle(Object o) {
        if (o instanceof net.minecraft.nbt.CompoundTag c) {
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            for (String k : c.keySet()) m.put(k, zwykle(c.get(k)));
            return m;
        }
        if (o instanceof net.minecraft.nbt.ListTag l) {
            List<Object> w = new ArrayList<>();
            for (net.minecraft.nbt.Tag t : l) w.add(zwykle(t));
            return w;
        }
        if (o instanceof net.minecraft.nbt.StringTag s) return s.value();
        if (o instanceof net.minecraft.nbt.CompoundTag.NumericTag n) return n.value();
        return o;
    }
}
