// Plain stand-in for the game's (or its loader's) net.minecraft.core.NonNullList: only what TalriVo calls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** A list without nulls; a fixed-size one is filled with its default and cleared back to it. */
public class NonNullList<T> extends AbstractList<T> {
    private final List<T> lista;
    private final T domyslny;

    protected NonNullList(List<T> lista, T domyslny) {
        this.lista = lista;
        this.domyslny = domyslny;
    }

    public static <E> NonNullList<E> create() {
        return new NonNullList<>(new ArrayList<>(), null);
    }

    public static <E> NonNullList<E> withSize(int rozmiar, E domyslny) {
        Objects.requireNonNull(domyslny);
        Object[] t = new Object[rozmiar];
        Arrays.fill(t, domyslny);
        @SuppressWarnings("unchecked")
        List<E> l = (List<E>) Arrays.asList(t);
        return new NonNullList<>(l, domyslny);
    }

    @SafeVarargs
    public static <E> NonNullList<E> of(E domyslny, E... elementy) {
        return new NonNullList<>(Arrays.asList(elementy), domyslny);
    }

    @Override
    public T get(int i) {
        return lista.get(i);
    }

    @Override
    public T set(int i, T v) {
        return lista.set(i, Objects.requireNonNull(v));
    }

    @Override
    public void add(int i, T v) {
        lista.add(i, Objects.requireNonNull(v));
    }

    @Override
    public T remove(int i) {
        return lista.remove(i);
    }

    @Override
    public int size() {
        return lista.size();
    }

    @Override
    public void clear() {
        if (domyslny == null) {
            lista.clear();
        } else {
            for (int i = 0; i < size(); i++) lista.set(i, domyslny);
        }
    }
}
