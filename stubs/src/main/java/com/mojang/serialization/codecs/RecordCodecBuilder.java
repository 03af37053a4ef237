// Plain stand-in for the game's (or its loader's) com.mojang.serialization.codecs.RecordCodecBuilder: only what TalriVo calls.
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/** One field of a record (its map codec and getter); group(...).apply(...) joins the fields into the record's codec. */
public final class RecordCodecBuilder<O, F> {
    final MapCodec<F> pole;
    final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> pole, Function<O, F> getter) {
        this.pole = pole;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Gotowy<O>> budowa) {
        return mapCodec(budowa).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, Gotowy<O>> budowa) {
        Gotowy<O> g = budowa.apply(new Instance<>());
        return new MapCodec<>() {
            @Override
            public void encode(O w, Map<String, Object> mapa) {
                for (RecordCodecBuilder<O, ?> p : g.pola) zapisz(p, w, mapa);
            }

            @Override
            public O decode(Map<String, ?> mapa) {
                Object[] v = new Object[g.pola.size()];
                for (int i = 0; i < v.length; i++) v[i] = g.pola.get(i).pole.decode(mapa);
                return g.skladanie.apply(v);
            }
        };
    }

    private static <O, F> void zapisz(RecordCodecBuilder<O, F> p, O w, Map<String, Object> mapa) {
        p.pole.encode(p.getter.apply(w), mapa);
    }

    /** A record's fields and how to build it from their values. */
    public static final class Gotowy<O> {
        final List<RecordCodecBuilder<O, ?>> pola;
        final Function<Object[], O> skladanie;

        Gotowy(List<RecordCodecBuilder<O, ?>> pola, Function<Object[], O> skladanie) {
            this.pola = pola;
            this.skladanie = skladanie;
        }
    }

    public interface F10<A, B, C, D, E, F, G, H, I, J, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j);
    }

    public static final class Instance<O> {
        /**
         * The library's Instance.group takes from one to sixteen fields; this stub has only the
         * one-, two- and ten-field forms.
         */
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
            return new P1<>(a);
        }

        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        public <A, B, C, D, E, F, G, H, I, J> P10<O, A, B, C, D, E, F, G, H, I, J> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f,
                RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i,
                RecordCodecBuilder<O, J> j) {
            return new P10<>(List.of(a, b, c, d, e, f, g, h, i, j));
        }
    }

    public record P1<O, A>(RecordCodecBuilder<O, A> a) {
        @SuppressWarnings("unchecked")
        public Gotowy<O> apply(Instance<O> i, Function<A, O> f) {
            // The Instance argument goes unused here, while the library's apply combines the
            // fields through it.
            return new Gotowy<>(List.of(a), v -> f.apply((A) v[0]));
        }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        @SuppressWarnings("unchecked")
        public Gotowy<O> apply(Instance<O> i, BiFunction<A, B, O> f) {
            return new Gotowy<>(List.of(a, b), v -> f.apply((A) v[0], (B) v[1]));
        }
    }

    public record P10<O, A, B, C, D, E, F, G, H, I, J>(List<RecordCodecBuilder<O, ?>> pola) {
        @SuppressWarnings("unchecked")
        public Gotowy<O> apply(Instance<O> i, F10<A, B, C, D, E, F, G, H, I, J, O> f) {
            return new Gotowy<>(pola, v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5],
                    (G) v[6], (H) v[7], (I) v[8], (J) v[9]));
        }
    }
}
