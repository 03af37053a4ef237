// Plain stand-in for the game's (or its loader's) net.minecraft.world.inventory.AbstractContainerMenu: only what TalriVo calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    // --- menus (the common blocks part): slots over containers, the carried stack, data slots ---
    private final MenuType<?> menuType;
    public final int containerId;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private net.minecraft.world.item.ItemStack carried = net.minecraft.world.item.ItemStack.EMPTY;

    protected AbstractContainerMenu() {
        this(null, 0);
    }

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    protected static void checkContainerSize(net.minecraft.world.Container pojemnik, int ile) {
        if (pojemnik.getContainerSize() < ile) {
            throw new IllegalArgumentException("Container size " + pojemnik.getContainerSize() + " is smaller than expected " + ile);
        }
    }

    protected static void checkContainerDataCount(ContainerData dane, int ile) {
        if (dane.getCount() < ile) {
            throw new IllegalArgumentException("Container data count " + dane.getCount() + " is smaller than expected " + ile);
        }
    }

    /** Gives the container's stacks back to the player (dropping what does not fit). */
    protected void clearContainer(Player gracz, net.minecraft.world.Container pojemnik) {
        // This stub always gives stacks back, unlike the game, which drops them when the player is
        // dead or disconnected.
        for (int i = 0; i < pojemnik.getContainerSize(); i++) {
            gracz.getInventory().placeItemBackInInventory(pojemnik.removeItemNoUpdate(i));
        }
    }

    /**
     * This stub returns null for a menu built without a type, unlike the game, which throws
     * UnsupportedOperationException.
     */
    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot d) {
        dataSlots.add(d);
        return d;
    }

    protected void addDataSlots(ContainerData dane) {
        for (int i = 0; i < dane.getCount(); i++) addDataSlot(DataSlot.forContainer(dane, i));
    }

    public void setData(int i, int v) {
        dataSlots.get(i).set(v);
    }

    /** The player's 27 storage slots (rows of 9 from x, y) and then the hotbar 58 pixels lower. */
    protected void addStandardInventorySlots(net.minecraft.world.Container ekwipunek, int x, int y) {
        for (int r = 0; r < 3; r++)
            for (int k = 0; k < 9; k++)
                addSlot(new Slot(ekwipunek, k + r * 9 + 9, x + k * 18, y + r * 18));
        for (int k = 0; k < 9; k++) addSlot(new Slot(ekwipunek, k, x + k * 18, y + 58));
    }

    public Slot getSlot(int i) {
        return slots.get(i);
    }

    public net.minecraft.world.item.ItemStack getCarried() {
        return carried;
    }

    public void setCarried(net.minecraft.world.item.ItemStack s) {
        carried = s;
    }

    /**
     * The game makes this abstract; this stub returns an empty stack, so clicked's QUICK_MOVE
     * moves nothing unless a subclass overrides it.
     */
    public net.minecraft.world.item.ItemStack quickMoveStack(Player gracz, int slot) {
        return net.minecraft.world.item.ItemStack.EMPTY;
    }

    /**
     * The game makes this abstract; this stub returns true for every player.
     */
    public boolean stillValid(Player gracz) {
        return true;
    }

    public boolean clickMenuButton(Player gracz, int przycisk) {
        return false;
    }

    public boolean canTakeItemForPickAll(net.minecraft.world.item.ItemStack stos, Slot slot) {
        return true;
    }

    public boolean canDragTo(Slot slot) {
        return true;
    }

    /**
     * An empty body in this stub, unlike the game, which changes the selected item of a bundle in
     * that slot.
     */
    public void setSelectedBundleItemIndex(int slot, int wybor) {
    }

    /** Where a server's menu sends its slots and data, for the client's copy of the menu (the host's connection). */
    public interface ContainerSynchronizer {
        void sendInitialData(AbstractContainerMenu menu, List<net.minecraft.world.item.ItemStack> items,
                net.minecraft.world.item.ItemStack carried, int[] data);

        void sendSlotChange(AbstractContainerMenu menu, int slot, net.minecraft.world.item.ItemStack stack);

        void sendDataChange(AbstractContainerMenu menu, int id, int value);
    }

    private ContainerSynchronizer synchronizer;
    private final List<net.minecraft.world.item.ItemStack> remoteSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();

    /** The server's menu gets its synchronizer when it opens, and sends all it shows at once. */
    public void setSynchronizer(ContainerSynchronizer s) {
        synchronizer = s;
        sendAllDataToRemote();
    }

    /** Sends the slots and data that changed since they were last sent. */
    public void broadcastChanges() {
        // This stub never sends the carried stack after opening, unlike the game, which also sends
        // carried changes here.
        if (synchronizer == null) return;
        for (int i = 0; i < slots.size(); i++) {
            net.minecraft.world.item.ItemStack now = slots.get(i).getItem();
            if (!net.minecraft.world.item.ItemStack.matches(remoteSlots.get(i), now)) {
                remoteSlots.set(i, now.copy());
                synchronizer.sendSlotChange(this, i, now.copy());
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int now = dataSlots.get(i).get();
            if (remoteData.get(i) != now) {
                remoteData.set(i, now);
                synchronizer.sendDataChange(this, i, now);
            }
        }
    }

    /** Sends every slot, the carried stack and every data value. */
    public void sendAllDataToRemote() {
        if (synchronizer == null) return;
        remoteSlots.clear();
        for (Slot s : slots) remoteSlots.add(s.getItem().copy());
        remoteData.clear();
        for (DataSlot d : dataSlots) remoteData.add(d.get());
        synchronizer.sendInitialData(this, List.copyOf(remoteSlots), carried.copy(),
                remoteData.stream().mapToInt(Integer::intValue).toArray());
    }

    /** On close the carried stack goes back to the player (or drops). */
    public void removed(Player gracz) {
        if (!carried.isEmpty()) {
            if (!gracz.getInventory().add(carried)) gracz.drop(carried, false);
            carried = net.minecraft.world.item.ItemStack.EMPTY;
        }
    }

    /**
     * Moves the stack into slots start..end-1 (backwards when asked): first onto equal stacks, then into
     * empty slots. True when anything moved.
     */
    protected boolean moveItemStackTo(net.minecraft.world.item.ItemStack stos, int start, int end, boolean wstecz) {
        boolean ruszono = false;
        int i = wstecz ? end - 1 : start;
        if (stos.isStackable()) {
            while (!stos.isEmpty() && (wstecz ? i >= start : i < end)) {
                Slot s = slots.get(i);
                net.minecraft.world.item.ItemStack tu = s.getItem();
                if (!tu.isEmpty() && net.minecraft.world.item.ItemStack.isSameItemSameComponents(stos, tu)) {
                    int max = s.getMaxStackSize(tu);
                    int ile = Math.min(stos.getCount(), max - tu.getCount());
                    if (ile > 0) {
                        stos.shrink(ile);
                        tu.grow(ile);
                        s.setChanged();
                        ruszono = true;
                    }
                }
                i += wstecz ? -1 : 1;
            }
        }
        i = wstecz ? end - 1 : start;
        while (!stos.isEmpty() && (wstecz ? i >= start : i < end)) {
            Slot s = slots.get(i);
            // This stub keeps filling further empty slots, unlike the game, which stops after
            // placing into the first empty slot.
            if (!s.hasItem() && s.mayPlace(stos)) {
                s.setByPlayer(stos.split(Math.min(stos.getCount(), s.getMaxStackSize(stos))));
                s.setChanged();
                ruszono = true;
            }
            i += wstecz ? -1 : 1;
        }
        return ruszono;
    }

    /** A click on slot slotId (-999: outside the menu) with a mouse button and a kind of click. */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        if (input == ContainerInput.QUICK_MOVE) {
            if (slotId < 0 || slotId >= slots.size()) return;
            Slot s = slots.get(slotId);
            if (!s.mayPickup(player)) return;
            net.minecraft.world.item.ItemStack w = quickMoveStack(player, slotId);
            while (!w.isEmpty() && net.minecraft.world.item.ItemStack.isSameItem(s.getItem(), w)) {
                w = quickMoveStack(player, slotId);
            }
            return;
        }
        if (input == ContainerInput.PICKUP) {
            if (slotId == -999) {
                if (!carried.isEmpty()) {
                    player.drop(button == 0 ? carried : carried.split(1), true);
                    if (button == 0) carried = net.minecraft.world.item.ItemStack.EMPTY;
                }
                return;
            }
            if (slotId < 0 || slotId >= slots.size()) return;
            Slot s = slots.get(slotId);
            net.minecraft.world.item.ItemStack tu = s.getItem();
            if (tu.isEmpty()) {
                if (!carried.isEmpty()) carried = s.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            } else if (s.mayPickup(player)) {
                if (carried.isEmpty()) {
                    int ile = button == 0 ? tu.getCount() : (tu.getCount() + 1) / 2;
                    s.tryRemove(ile, Integer.MAX_VALUE, player).ifPresent(w -> {
                        carried = w;
                        s.onTake(player, w);
                    });
                } else if (s.mayPlace(carried)) {
                    if (net.minecraft.world.item.ItemStack.isSameItemSameComponents(tu, carried)) {
                        carried = s.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                    } else if (carried.getCount() <= s.getMaxStackSize(carried)) {
                        net.minecraft.world.item.ItemStack stary = tu;
                        s.setByPlayer(carried);
                        carried = stary;
                        s.onTake(player, stary);
                    }
                }
            }
            s.setChanged();
            return;
        }
        if (input == ContainerInput.SWAP && slotId >= 0 && slotId < slots.size()) {
            Slot s = slots.get(slotId);
            net.minecraft.world.entity.player.Inventory inv = player.getInventory();
            net.minecraft.world.item.ItemStack reka = inv.getItem(button);
            net.minecraft.world.item.ItemStack tu = s.getItem();
            if ((tu.isEmpty() || s.mayPickup(player)) && (reka.isEmpty() || s.mayPlace(reka))) {
                inv.setItem(button, tu);
                s.setByPlayer(reka);
                if (!tu.isEmpty()) s.onTake(player, tu);
            }
            return;
        }
        if (input == ContainerInput.CLONE && player.isCreative() && carried.isEmpty() && slotId >= 0 && slotId < slots.size()) {
            net.minecraft.world.item.ItemStack tu = slots.get(slotId).getItem();
            if (!tu.isEmpty()) carried = tu.copyWithCount(tu.getMaxStackSize());
            return;
        }
        if (input == ContainerInput.THROW && carried.isEmpty() && slotId >= 0 && slotId < slots.size()) {
            Slot s = slots.get(slotId);
            net.minecraft.world.item.ItemStack w = s.safeTake(button == 0 ? 1 : s.getItem().getCount(), Integer.MAX_VALUE, player);
            if (!w.isEmpty()) player.drop(w, true);
        }
    }
}
