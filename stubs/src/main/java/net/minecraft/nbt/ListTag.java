// Plain stand-in for the game's (or its loader's) net.minecraft.nbt.ListTag: only what TalriVo calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Offers only list access, string lookup and copy, while the game's ListTag can also write and
 * read tags and be visited.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> lista = new ArrayList<>();

    public ListTag() {
    }

    @Override
    public Tag get(int i) {
        return lista.get(i);
    }

    @Override
    public int size() {
        return lista.size();
    }

    @Override
    public Tag set(int i, Tag t) {
        return lista.set(i, t);
    }

    @Override
    public void add(int i, Tag t) {
        lista.add(i, t);
    }

    @Override
    public Tag remove(int i) {
        return lista.remove(i);
    }

    public Optional<String> getString(int i) {
        return i < 0 || i >= lista.size() ? Optional.empty() : lista.get(i).asString();
    }

    public String getStringOr(int i, String domyslny) {
        return getString(i).orElse(domyslny);
    }

    @Override
    public ListTag copy() {
        ListTag k = new ListTag();
        for (Tag t : lista) k.add(t.copy());
        return k;
    }
}
