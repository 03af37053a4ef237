// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.ItemContainerContents: only what TalriVo calls.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.world.item.ItemStack;

/** Stacks stored inside an item (copied in and out). */
public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    private final List<ItemStack> stosy;

    private ItemContainerContents(List<ItemStack> stosy) {
        this.stosy = stosy;
    }

    public static ItemContainerContents fromItems(List<ItemStack> stosy) {
        List<ItemStack> k = new ArrayList<>();
        for (ItemStack s : stosy) k.add(s.copy());
        int n = k.size();
        while (n > 0 && k.get(n - 1).isEmpty()) n--;
        // Any number of stacks is kept here, while the game's component throws above 256.
        return new ItemContainerContents(List.copyOf(k.subList(0, n)));
    }

    public Stream<ItemStack> nonEmptyItemCopyStream() {
        return stosy.stream().filter(s -> !s.isEmpty()).map(ItemStack::copy);
    }

    /** Copies the stacks into the list from its start (the rest of the list becomes empty). */
    public void copyInto(List<ItemStack> cel) {
        for (int i = 0; i < cel.size(); i++) cel.set(i, i < stosy.size() ? stosy.get(i).copy() : ItemStack.EMPTY);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemContainerContents c && ItemStack.listMatches(c.stosy, stosy);
    }

    @Override
    public int hashCode() {
        // Hashes only the stack count, unlike the game's, which hashes the stacks themselves.
        return stosy.size();
    }
}
