// Plain stand-in for the game's (or its loader's) com.mojang.serialization.MapCodec: only what TalriVo calls.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Reads and writes a value as named entries of a map. */
public abstract class MapCodec<A> {
    /**
     * The library's MapCodec encodes into a RecordBuilder and decodes a MapLike through
     * DynamicOps, returning a DataResult; this one works on a plain Java map and throws on
     * failure.
     */
    public abstract void encode(A wartosc, Map<String, Object> mapa);

    public abstract A decode(Map<String, ?> mapa);

    public static <A> MapCodec<A> unit(A wartosc) {
        return new MapCodec<>() {
            @Override
            public void encode(A w, Map<String, Object> mapa) {
            }

            @Override
            public A decode(Map<String, ?> mapa) {
                return wartosc;
            }
        };
    }

    /** A codec of no entries that decodes to the supplied value. */
    public static <A> MapCodec<A> unit(java.util.function.Supplier<A> wartosc) {
        return new MapCodec<>() {
            @Override
            public void encode(A w, Map<String, Object> mapa) {
            }

            @Override
            public A decode(Map<String, ?> mapa) {
                return wartosc.get();
            }
        };
    }

    static <A> MapCodec<A> pole(String nazwa, Codec<A> kodek, A domyslna, boolean opcjonalne) {
        return new MapCodec<>() {
            @Override
            public void encode(A w, Map<String, Object> mapa) {
                if (w != null && !(opcjonalne && w.equals(domyslna))) mapa.put(nazwa, kodek.encode(w));
            }

            @Override
            public A decode(Map<String, ?> mapa) {
                Object o = mapa.get(nazwa);
                if (o == null) {
                    if (opcjonalne) return domyslna;
                    throw new IllegalArgumentException("No key " + nazwa);
                }
                return kodek.decode(o);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public Codec<A> codec() {
        return Codec.of(a -> {
            Map<String, Object> m = new LinkedHashMap<>();
            encode(a, m);
            return m;
        }, o -> {
            @SuppressWarnings("unchecked")
            Map<String, ?> m = (Map<String, ?>) o;
            return decode(m);
        });
    }
}
