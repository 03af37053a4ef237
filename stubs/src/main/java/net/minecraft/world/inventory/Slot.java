// Plain stand-in for the game's (or its loader's) net.minecraft.world.inventory.Slot: only what TalriVo calls.
package net.minecraft.world.inventory;

public class Slot {
    /** Index in the menu's slot list, and position in the menu image. */
    public int index;
    public int x;
    public int y;

    public boolean isActive() {
        return true;
    }

    // --- menus (the common blocks part): a slot shows one slot of a container ---
    public final net.minecraft.world.Container container;
    private final int slot;

    /**
     * The game's Slot has no constructor without arguments; this one shows slot 0 of a new
     * one-slot SimpleContainer at 0, 0.
     */
    public Slot() {
        this(new net.minecraft.world.SimpleContainer(1), 0, 0, 0);
    }

    public Slot(net.minecraft.world.Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() { return slot; }
    public net.minecraft.world.item.ItemStack getItem() { return container.getItem(slot); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    public void set(net.minecraft.world.item.ItemStack stos) { container.setItem(slot, stos); setChanged(); }
    public void setByPlayer(net.minecraft.world.item.ItemStack stos) { set(stos); }
    public void setChanged() { container.setChanged(); }
    public boolean mayPlace(net.minecraft.world.item.ItemStack stos) { return true; }
    public boolean mayPickup(net.minecraft.world.entity.player.Player gracz) { return true; }
    public boolean allowModification(net.minecraft.world.entity.player.Player gracz) { return mayPickup(gracz) && mayPlace(getItem()); }
    public int getMaxStackSize() { return container.getMaxStackSize(); }
    public int getMaxStackSize(net.minecraft.world.item.ItemStack stos) { return Math.min(getMaxStackSize(), stos.getMaxStackSize()); }
    public net.minecraft.world.item.ItemStack remove(int ile) { return container.removeItem(slot, ile); }
    public void onTake(net.minecraft.world.entity.player.Player gracz, net.minecraft.world.item.ItemStack stos) { setChanged(); }

    /** Takes up to n items if the player may; empty when not. */
    public java.util.Optional<net.minecraft.world.item.ItemStack> tryRemove(int ile, int limit, net.minecraft.world.entity.player.Player gracz) {
        if (!mayPickup(gracz) || !allowModification(gracz) && limit < getItem().getCount()) return java.util.Optional.empty();
        ile = Math.min(ile, limit);
        net.minecraft.world.item.ItemStack w = remove(ile);
        if (w.isEmpty()) return java.util.Optional.empty();
        if (getItem().isEmpty()) set(net.minecraft.world.item.ItemStack.EMPTY);
        return java.util.Optional.of(w);
    }

    public net.minecraft.world.item.ItemStack safeTake(int ile, int limit, net.minecraft.world.entity.player.Player gracz) {
        java.util.Optional<net.minecraft.world.item.ItemStack> w = tryRemove(ile, limit, gracz);
        w.ifPresent(s -> onTake(gracz, s));
        return w.orElse(net.minecraft.world.item.ItemStack.EMPTY);
    }

    public net.minecraft.world.item.ItemStack safeInsert(net.minecraft.world.item.ItemStack stos) {
        return safeInsert(stos, stos.getCount());
    }

    /** Puts up to n of the stack in (if it may be placed); gives back the rest. */
    public net.minecraft.world.item.ItemStack safeInsert(net.minecraft.world.item.ItemStack stos, int ile) {
        if (stos.isEmpty() || !mayPlace(stos)) return stos;
        net.minecraft.world.item.ItemStack tu = getItem();
        int n = Math.min(Math.min(ile, stos.getCount()), getMaxStackSize(stos) - tu.getCount());
        if (n <= 0) return stos;
        if (tu.isEmpty()) set(stos.split(n));
        else if (net.minecraft.world.item.ItemStack.isSameItemSameComponents(tu, stos)) {
            stos.shrink(n);
            tu.grow(n);
            set(tu);
        }
        return stos;
    }
}
