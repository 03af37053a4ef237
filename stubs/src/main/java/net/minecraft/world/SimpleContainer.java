// Plain stand-in for the game's (or its loader's) net.minecraft.world.SimpleContainer: only what TalriVo calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A plain container of n slots. */
public class SimpleContainer implements Container {
    private final int rozmiar;
    private final NonNullList<ItemStack> items;
    private final List<ContainerListener> sluchacze = new ArrayList<>();

    public SimpleContainer(int rozmiar) {
        this.rozmiar = rozmiar;
        this.items = NonNullList.withSize(rozmiar, ItemStack.EMPTY);
    }

    public SimpleContainer(ItemStack... stosy) {
        this(stosy.length);
        for (int i = 0; i < stosy.length; i++) items.set(i, stosy[i]);
    }

    public void addListener(ContainerListener s) {
        sluchacze.add(s);
    }

    public void removeListener(ContainerListener s) {
        sluchacze.remove(s);
    }

    public NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return rozmiar;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int ile) {
        ItemStack s = getItem(slot);
        if (s.isEmpty() || ile <= 0) return ItemStack.EMPTY;
        ItemStack w = s.split(ile);
        setChanged();
        return w;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        if (s.isEmpty()) return ItemStack.EMPTY;
        items.set(slot, ItemStack.EMPTY);
        return s;
    }

    @Override
    public void setItem(int slot, ItemStack stos) {
        items.set(slot, stos);
        setChanged();
    }

    /** Puts the stack into matching stacks, then empty slots; gives back what did not fit. */
    public ItemStack addItem(ItemStack stos) {
        ItemStack reszta = stos.copy();
        for (int i = 0; i < rozmiar && !reszta.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, reszta)) {
                int ile = Math.min(reszta.getCount(), getMaxStackSize(s) - s.getCount());
                if (ile > 0) {
                    s.grow(ile);
                    reszta.shrink(ile);
                }
            }
        }
        for (int i = 0; i < rozmiar && !reszta.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, reszta.split(getMaxStackSize(reszta)));
            }
        }
        setChanged();
        return reszta.isEmpty() ? ItemStack.EMPTY : reszta;
    }

    public boolean canAddItem(ItemStack stos) {
        for (ItemStack s : items) {
            if (s.isEmpty() || ItemStack.isSameItemSameComponents(s, stos) && s.getCount() < getMaxStackSize(s)) return true;
        }
        return false;
    }

    public List<ItemStack> removeAllItems() {
        List<ItemStack> w = new ArrayList<>();
        for (int i = 0; i < rozmiar; i++) {
            ItemStack s = removeItemNoUpdate(i);
            if (!s.isEmpty()) w.add(s);
        }
        return w;
    }

    @Override
    public void setChanged() {
        for (ContainerListener s : List.copyOf(sluchacze)) s.containerChanged(this);
    }

    @Override
    public boolean stillValid(Player gracz) {
        return true;
    }

    @Override
    public void clearContent() {
        items.clear();
        setChanged();
    }

    /** Told when the container changes. */
    public interface ContainerListener {
        void containerChanged(Container pojemnik);
    }
}
