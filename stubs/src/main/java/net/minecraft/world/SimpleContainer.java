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

    public NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    public int getContainerSize() {
        return rozmiar;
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
        // The game also caps the stack at the container's maximum stack size here; this stub
        // stores it unchanged.
        items.set(slot, stos);
        setChanged();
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
