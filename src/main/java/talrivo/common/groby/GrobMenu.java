/*
 * Opens a take-only grave inventory next to the player's own inventory. The menu holds 45 grave
 * slots in 5 rows of 9, then the standard player slots, and shares 4 synced integers. On the
 * server the caller's Zawartosc supplies the real container, the data and the button handling. On
 * the client TYP builds a blank container and data, which slot and data-slot synchronisation then
 * fill in. Button clicks go to Zawartosc.przycisk. Shift-clicks move items only out of the grave.
 */
package talrivo.common.groby;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

/**
 * Menu grobu: 45 pól tylko do zabierania oraz ekwipunek gracza.
 */
@IPNIgnore
public final class GrobMenu extends AbstractContainerMenu {
    public static final int RZEDY = 5;
    /**
     * Menu indexes 0 to 44 are grave slots, and the player's slots follow from 45; pusty and
     * quickMoveStack rely on this split.
     */
    public static final int POL = RZEDY * 9;
    public static final int POLA_X = 8;
    public static final int POLA_Y = 20;
    public static final int EKWIPUNEK_X = 8;
    public static final int EKWIPUNEK_Y = 124;
    private static final int EKWIPUNEK_OD = 45;
    public static final int POLE_ZBROI = 36;
    public static final int POLE_DRUGIEJ_REKI = 40;

    /** Numery przycisków menu. */
    public static final int ZABIERZ_WSZYSTKO = 0;
    public static final int POPRZEDNI = 1;
    public static final int NASTEPNY = 2;
    /** Indeksy pól ContainerData. */
    public static final int DANE_INDEKS = 0, DANE_LICZBA = 1, DANE_SEKUNDY = 2, DANE_GODZINA = 3;
    /**
     * Must cover the four DANE_ indexes; checkContainerDataCount in the constructor rejects data
     * with fewer values.
     */
    private static final int DANYCH = 4;

    /**
     * A client opening the menu from a packet has no grave object, so it gets a local container
     * and data whose contents arrive by synchronisation.
     */
    public static final MenuType<GrobMenu> TYP = new MenuType<>(
            (numer, ekwipunek) -> new GrobMenu(numer, ekwipunek, zawartoscKlienta()),
            FeatureFlags.VANILLA_SET);

    /** To, co menu potrzebuje z grobu. */
    public interface Zawartosc {
        Container pola();
        ContainerData dane();
        boolean przycisk(Player gracz, int id);
    }

    private final Zawartosc zawartosc;
    private final ContainerData dane;

    public GrobMenu(int numer, Inventory ekwipunek, Zawartosc zawartosc) {
        super(TYP, numer);
        // Fails fast if the supplied container has fewer than 45 slots or the data fewer than 4
        // values.
        checkContainerSize(zawartosc.pola(), POL);
        checkContainerDataCount(zawartosc.dane(), DANYCH);
        this.zawartosc = zawartosc;
        this.dane = zawartosc.dane();
        for (int rzad = 0; rzad < RZEDY; rzad++) {
            for (int kol = 0; kol < 9; kol++) {
                // Row-major mapping: for example row 2, column 3 is container index 21, drawn at x
                // = 8 + 54 = 62, y = 20 + 36 = 56.
                addSlot(new PoleGrobu(zawartosc.pola(), kol + rzad * 9, POLA_X + kol * 18, POLA_Y + rzad * 18));
            }
        }
        // Added after the grave slots, so the player's slots take menu indexes from POL upward.
        addStandardInventorySlots(ekwipunek, EKWIPUNEK_X, EKWIPUNEK_Y);
        // Registers the four values for server-to-client sync, so the getters below return the
        // server's values on either side.
        addDataSlots(dane);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("talrivo", "grob"), TYP);
    }

    private static Zawartosc zawartoscKlienta() {
        SimpleContainer pola = new SimpleContainer(POL);
        SimpleContainerData dane = new SimpleContainerData(DANYCH);
        return new Zawartosc() {
            @Override public Container pola() { return pola; }
            @Override public ContainerData dane() { return dane; }
            @Override public boolean przycisk(Player gracz, int id) { return false; }
        };
    }

    public int indeks() {
        return dane.get(DANE_INDEKS);
    }

    public int liczba() {
        return dane.get(DANE_LICZBA);
    }

    public int sekundyDoPoczty() {
        return dane.get(DANE_SEKUNDY);
    }

    public int minutaDnia() {
        return dane.get(DANE_GODZINA);
    }

    /**
     * Looks only at the first POL slots, so items in the player's inventory do not count.
     */
    public boolean pusty() {
        for (int i = 0; i < POL; i++) {
            if (!slots.get(i).getItem().isEmpty()) return false;
        }
        return true;
    }

    @Override
    public boolean clickMenuButton(Player gracz, int id) {
        // On the client the Zawartosc always answers false.
        return zawartosc.przycisk(gracz, id);
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int numer) {
        Slot slot = slots.get(numer);
        // Shift-clicking a player slot returns EMPTY, so nothing can be shift-moved into the
        // grave; an empty grave slot also returns EMPTY.
        if (numer >= POL || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stos = slot.getItem();
        ItemStack wynik = stos.copy();
        // Reverse order fills the player's slots from the last one backwards; returning EMPTY when
        // nothing fits ends the shift-click loop.
        if (!moveItemStackTo(stos, POL, slots.size(), true)) return ItemStack.EMPTY;
        // A fully moved stack clears the slot, while a partial move only marks it changed so the
        // remainder syncs.
        if (stos.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return wynik;
    }

    @Override
    public boolean stillValid(Player gracz) {
        return true;
    }

    /** Pole tylko do zabierania: nic nie da się do niego włożyć. */
    private static final class PoleGrobu extends Slot {
        PoleGrobu(Container pola, int numer, int x, int y) {
            super(pola, numer, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stos) {
            // Refuses every placement, including moveItemStackTo, which checks mayPlace; items can
            // only be taken out.
            return false;
        }
    }
}
