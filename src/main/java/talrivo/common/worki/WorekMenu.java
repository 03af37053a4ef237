/*
 * Container menu for a bag. Menu indices 0..53 are storage slots, 54..63 are filter slots, 64..90
 * are the player's main inventory and 91..99 are the hotbar. On the server, every change to
 * storage or filter is written back to the bag stack through the poZmianie callbacks. The client
 * instance built by TYP has no bag and only mirrors the server. Three DataSlots sync the autosell
 * flag, whether autosell is allowed and the inventory slot that holds the bag. That slot is locked
 * against pickup, placing and number-key swaps.
 */
package talrivo.common.worki;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.HakiSerwera;

@IPNIgnore
public final class WorekMenu extends AbstractContainerMenu {

    /**
     * The X, Y, height and width constants are screen pixels. FILTR_OD and EKWIPUNEK_OD are menu
     * indices: 54 = 6 * 9 storage slots, and 64 = 54 + 10 filter slots.
     */
    public static final int SZER = 198;
    public static final int POLA_X = 18, POLA_Y = 18;
    public static final int FILTR_X = 9, FILTR_Y = 140;
    public static final int PRZYCISKI_Y = 162, PRZYCISK_WYS = 14;
    public static final int EKWIPUNEK_X = 18, EKWIPUNEK_Y = 186;
    public static final int WYS = 269;
    public static final int FILTR_OD = 54, EKWIPUNEK_OD = 64;
    public static final int PRZYCISK_SPRZEDAJ = 0;
    public static final int PRZYCISK_AUTOSELL = 1;
    /**
     * Player inventory index of the offhand, which SWAP clicks also use as their button value.
     */
    public static final int DRUGA_REKA = 40;

    /**
     * Client-side factory: no bag, no locked slot (-1) and autosell not allowed. The real values
     * arrive through the synced data slots.
     */
    public static final MenuType<WorekMenu> TYP = new MenuType<>(
            (numer, ekwipunek) -> new WorekMenu(numer, ekwipunek, null, -1, false),
            FeatureFlags.VANILLA_SET);

    private final Inventory ekwipunek;
    private final Pola zawartosc = new Pola(Worki.POJEMNOSC);
    private final Pola filtr = new Pola(Worki.FILTR);
    private final ItemStack worek;
    private final DataSlot autosell = DataSlot.standalone();
    private final DataSlot autosellWolno = DataSlot.standalone();
    private final DataSlot zablokowane = DataSlot.standalone();

    private WorekMenu(int numer, Inventory ekwipunek, ItemStack worek, int zablokowaneSlot, boolean wolnoAutosell) {
        super(TYP, numer);
        this.ekwipunek = ekwipunek;
        this.worek = worek;
        // -1 means no inventory slot is locked.
        zablokowane.set(zablokowaneSlot);
        autosellWolno.set(wolnoAutosell ? 1 : 0);

        if (worek != null) {
            List<ItemStack> pola = Worki.zawartosc(worek);
            // Worki.zawartosc always returns POJEMNOSC entries, so every storage slot is filled,
            // with EMPTY where the bag has nothing.
            for (int i = 0; i < pola.size(); i++) zawartosc.setItem(i, pola.get(i));
            List<Item> rodzaje = Worki.filtr(worek);
            for (int i = 0; i < rodzaje.size(); i++) {
                // A null entry, from an empty, unparsable or unregistered id, becomes an empty
                // filter slot.
                filtr.setItem(i, rodzaje.get(i) == null ? ItemStack.EMPTY : new ItemStack(rodzaje.get(i)));
            }
            autosell.set(Worki.autosell(worek) ? 1 : 0);
            // The callbacks are attached only after the initial fill, so loading does not write
            // the same data straight back through setChanged.
            zawartosc.poZmianie = () -> Worki.ustawZawartosc(worek, zawartosc.getItems());
            filtr.poZmianie = () -> Worki.ustawFiltr(worek, filtr.getItems());
        }
        // Registering the data slots is what syncs their values to the client copy.
        addDataSlot(autosell);
        addDataSlot(autosellWolno);
        addDataSlot(zablokowane);

        for (int rzad = 0; rzad < 6; rzad++) {
            for (int kolumna = 0; kolumna < 9; kolumna++) {
                // Row-major layout: storage index is row * 9 + column on an 18-pixel grid, so row
                // 2, column 3 is index 21 at x 72, y 54.
                addSlot(new PoleWorka(rzad * 9 + kolumna, POLA_X + kolumna * 18, POLA_Y + rzad * 18));
            }
        }
        for (int i = 0; i < Worki.FILTR; i++) {
            addSlot(new PoleFiltra(i, FILTR_X + i * 18, FILTR_Y));
        }
        for (int rzad = 0; rzad < 3; rzad++) {
            for (int kolumna = 0; kolumna < 9; kolumna++) {
                // Player inventory indices 9..35 are the main rows. The hotbar, indices 0..8, is
                // added last at y 244, so menu indices 91..99 map to hotbar 0..8.
                addSlot(new PoleEkwipunku(9 + rzad * 9 + kolumna, EKWIPUNEK_X + kolumna * 18, EKWIPUNEK_Y + rzad * 18));
            }
        }
        for (int kolumna = 0; kolumna < 9; kolumna++) {
            addSlot(new PoleEkwipunku(kolumna, EKWIPUNEK_X + kolumna * 18, 244));
        }
    }

    public static WorekMenu serwerowe(int numer, Inventory ekwipunek, ItemStack worek, int zablokowaneSlot, boolean wolnoAutosell) {
        return new WorekMenu(numer, ekwipunek, worek, zablokowaneSlot, wolnoAutosell);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("talrivo", "worek"), TYP);
    }

    public SimpleContainer zawartosc() {
        return zawartosc;
    }

    public ItemStack worek() {
        return worek;
    }

    public boolean autosell() {
        return autosell.get() != 0;
    }

    /**
     * Writes to the bag first, on the server where it exists. The data slot then carries the new
     * state to the client.
     */
    public void ustawAutosell(boolean wlaczony) {
        if (worek != null) Worki.ustawAutosell(worek, wlaczony);
        autosell.set(wlaczony ? 1 : 0);
    }

    public boolean autosellWolno() {
        return autosellWolno.get() != 0;
    }

    public int zablokowane() {
        return zablokowane.get();
    }

    /**
     * Only slots backed by the player inventory can be locked, and the comparison uses the
     * inventory index, not the menu index.
     */
    public boolean zablokowane(Slot pole) {
        return pole instanceof PoleEkwipunku p && p.getContainerSlot() == zablokowane.get();
    }

    @Override
    public void clicked(int numer, int przycisk, ContainerInput rodzaj, Player gracz) {
        // Filter slots never take the real stack. A pickup or shift-click while carrying 32 wheat
        // puts a single wheat there; an empty hand or a carried bag clears the slot. Every click
        // type returns before super, so nothing is moved.
        if (numer >= FILTR_OD && numer < EKWIPUNEK_OD) {
            // pole filtra dostaje kopię rodzaju niesionego przedmiotu, niesiony stos zostaje nietknięty
            if (rodzaj == ContainerInput.PICKUP || rodzaj == ContainerInput.QUICK_MOVE) {
                ItemStack niesiony = getCarried();
                slots.get(numer).set(niesiony.isEmpty() || Worki.jestWorkiem(niesiony)
                        ? ItemStack.EMPTY : new ItemStack(niesiony.getItem()));
            }
            return;
        }
        int blok = zablokowane.get();
        // A number-key or offhand swap whose button points at the locked inventory index is
        // dropped, which keeps the open bag from leaving its slot.
        if (rodzaj == ContainerInput.SWAP && blok >= 0
                && (przycisk == blok || przycisk == DRUGA_REKA && blok == DRUGA_REKA)) {
            return;
        }
        super.clicked(numer, przycisk, rodzaj, gracz);
    }

    @Override
    public boolean clickMenuButton(Player gracz, int przycisk) {
        // Button handling runs only on the server with a real bag. The method still returns true
        // on both sides.
        if (gracz instanceof ServerPlayer serwerowy && worek != null) {
            HakiSerwera.przyciskWorka.klik(serwerowy, this, przycisk);
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int numer) {
        // Shift-clicks on filter slots are ignored here as well as in clicked.
        if (numer >= FILTR_OD && numer < EKWIPUNEK_OD) return ItemStack.EMPTY;
        Slot pole = slots.get(numer);
        if (!pole.hasItem() || !pole.mayPickup(gracz)) return ItemStack.EMPTY;
        ItemStack stos = pole.getItem();
        ItemStack wynik = stos.copy();
        // Storage stacks go to the player's slots from the end backwards (hotbar first). Inventory
        // stacks go forward into storage slots 0..53, where PoleWorka refuses bags.
        boolean przeniesiono = numer < EKWIPUNEK_OD
                ? moveItemStackTo(stos, EKWIPUNEK_OD, slots.size(), true)
                : moveItemStackTo(stos, 0, FILTR_OD, false);
        if (!przeniesiono) return ItemStack.EMPTY;
        // An emptied source slot is cleared. A partial move only marks the slot changed, which
        // also triggers the bag write-back for storage slots.
        if (stos.isEmpty()) pole.set(ItemStack.EMPTY);
        else pole.setChanged();
        return wynik;
    }

    @Override
    public boolean stillValid(Player gracz) {
        // The client copy has no bag and stays open. The server closes the menu once the locked
        // slot no longer holds this exact stack object, compared by reference.
        if (worek == null) return true;
        int pole = zablokowane.get();
        return gracz.isAlive() && pole >= 0 && ekwipunek.getItem(pole) == worek;
    }

    /**
     * Container that runs poZmianie after every change so edits reach the bag stack at once.
     */
    private static final class Pola extends SimpleContainer {
        Runnable poZmianie;

        Pola(int ile) {
            super(ile);
        }

        @Override
        public void setChanged() {
            super.setChanged();
            if (poZmianie != null) poZmianie.run();
        }
    }

    /**
     * Storage slot that refuses bags, so bags cannot be nested.
     */
    private final class PoleWorka extends Slot {
        PoleWorka(int numer, int x, int y) {
            super(zawartosc, numer, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stos) {
            return !Worki.jestWorkiem(stos);
        }
    }

    /**
     * Filter slot that refuses normal placing and taking; only clicked sets its contents.
     */
    private final class PoleFiltra extends Slot {
        PoleFiltra(int numer, int x, int y) {
            super(filtr, numer, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stos) {
            return false;
        }

        @Override
        public boolean mayPickup(Player gracz) {
            return false;
        }
    }

    /**
     * Player inventory slot that refuses both placing and taking when its index is the locked one.
     */
    private final class PoleEkwipunku extends Slot {
        PoleEkwipunku(int numer, int x, int y) {
            super(ekwipunek, numer, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stos) {
            return getContainerSlot() != zablokowane.get();
        }

        @Override
        public boolean mayPickup(Player gracz) {
            return getContainerSlot() != zablokowane.get();
        }
    }
}
