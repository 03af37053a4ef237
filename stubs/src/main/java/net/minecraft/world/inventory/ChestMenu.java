// Plain stand-in for the game's (or its loader's) net.minecraft.world.inventory.ChestMenu: only what TalriVo calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Rows of 9 container slots above the player's inventory. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container pojemnik;
    private final int rzedy;

    public ChestMenu(MenuType<?> typ, int numer, Inventory ekwipunek, int rzedy) {
        this(typ, numer, ekwipunek, new SimpleContainer(9 * rzedy), rzedy);
    }

    public ChestMenu(MenuType<?> typ, int numer, Inventory ekwipunek, Container pojemnik, int rzedy) {
        // Unlike the game, this stub neither checks the container's size nor calls startOpen on
        // it.
        super(typ, numer);
        this.pojemnik = pojemnik;
        this.rzedy = rzedy;
        for (int r = 0; r < rzedy; r++)
            for (int k = 0; k < 9; k++)
                addSlot(new Slot(pojemnik, k + r * 9, 8 + k * 18, 18 + r * 18));
        addStandardInventorySlots(ekwipunek, 8, 18 + rzedy * 18 + 13);
    }

    public static ChestMenu threeRows(int numer, Inventory ekwipunek, Container pojemnik) {
        return new ChestMenu(MenuType.GENERIC_9x3, numer, ekwipunek, pojemnik, 3);
    }

    public Container getContainer() {
        return pojemnik;
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int i) {
        Slot s = slots.get(i);
        if (!s.hasItem()) return ItemStack.EMPTY;
        ItemStack stos = s.getItem();
        ItemStack kopia = stos.copy();
        int n = rzedy * 9;
        if (i < n ? !moveItemStackTo(stos, n, slots.size(), true) : !moveItemStackTo(stos, 0, n, false)) {
            return ItemStack.EMPTY;
        }
        if (stos.isEmpty()) s.setByPlayer(ItemStack.EMPTY); else s.setChanged();
        return kopia;
    }

    @Override
    public boolean stillValid(Player gracz) {
        return pojemnik.stillValid(gracz);
    }
}
