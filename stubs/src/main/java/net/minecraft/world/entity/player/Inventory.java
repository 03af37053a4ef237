// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.player.Inventory: only what TalriVo calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** Slots 0-35 the main inventory (0-8 the hotbar), 36-39 armour, 40 the off hand. */
    private static final int SELECTION_SIZE = 9;
    private static final int MAIN_SIZE = 36;
    private static final int SIZE = 41;

    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(MAIN_SIZE, ItemStack.EMPTY);
    private final NonNullList<ItemStack> equipment = NonNullList.withSize(SIZE - MAIN_SIZE, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    /** The hotbar's width. */
    public static int getSelectionSize() {
        return SELECTION_SIZE;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot >= SELECTION_SIZE) throw new IllegalArgumentException("hotbar slot " + slot);
        this.selected = slot;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    public NonNullList<ItemStack> getNonEquipmentItems() {
        return items;
    }

    // --- the common blocks part ---
    /** Puts the stack onto equal stacks, then into empty main slots; true when all of it went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Unlike the game, which first tops up the selected slot and then the off hand, this stub
        // scans only main slots 0-35, in order.
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            ItemStack tu = items.get(i);
            if (!tu.isEmpty() && ItemStack.isSameItemSameComponents(tu, stack)) {
                int n = Math.min(stack.getCount(), getMaxStackSize(tu) - tu.getCount());
                if (n > 0) {
                    tu.grow(n);
                    stack.shrink(n);
                }
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            // Hands the stack out in pieces of at most one max stack size, so 70 of an item that
            // stacks to 64 fills one empty slot with 64 and the next with 6.
            if (items.get(i).isEmpty()) items.set(i, stack.split(getMaxStackSize(stack)));
        }
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot < MAIN_SIZE ? items.get(slot) : equipment.get(slot - MAIN_SIZE);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < MAIN_SIZE) items.set(slot, stack);
        else equipment.set(slot - MAIN_SIZE, stack);
    }

    /**
     * Empty here, while the game's inventory counts each change.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return player == this.player;
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < SIZE; i++) setItem(i, ItemStack.EMPTY);
    }
}
