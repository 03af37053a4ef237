package talrivo.common.poczta;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

/**
 * Menu skrzynki pocztowej — 27 pol skrzynki, z ktorych mozna tylko wyjmowac, plus ekwipunek gracza.
 *
 * SkrzynkaMenu jest wspoldzielone przez klienta i serwer, a Zawartosc jest miejscem, w ktorym roznia sie obie
 * strony. Po stronie klienta Zawartosc to pusty kontener, a jej zamkniecie nic nie robi.
 */
@IPNIgnore
public final class SkrzynkaMenu extends AbstractContainerMenu {
    public static final int RZEDY = 3;
    /**
     * 3 rows of 9 give 27 box slots, at menu indices 0 to 26.
     */
    public static final int POL = RZEDY * 9;

    /** Lewy gorny rog pol skrzynki. */
    public static final int POLA_X = 8;
    public static final int POLA_Y = 36;
    /** Lewy gorny rog ekwipunku gracza. */
    public static final int EKWIPUNEK_X = 8;
    public static final int EKWIPUNEK_Y = 120;

    /** Indeks pierwszego pola ekwipunku. */
    private static final int EKWIPUNEK_OD = POL;

    /**
     * The factory is the client path, so it gets the empty, no-op Zawartosc.
     */
    public static final MenuType<SkrzynkaMenu> TYP = new MenuType<>(
            (numer, ekwipunek) -> new SkrzynkaMenu(numer, ekwipunek, zawartoscKlienta()),
            FeatureFlags.VANILLA_SET);

    private final Zawartosc zawartosc;

    public SkrzynkaMenu(int numer, Inventory ekwipunek, Zawartosc zawartosc) {
        super(TYP, numer);
        // Throws if the container has fewer than 27 slots.
        checkContainerSize(zawartosc.pola(), POL);
        this.zawartosc = zawartosc;
        for (int rzad = 0; rzad < RZEDY; rzad++) {
            for (int kolumna = 0; kolumna < 9; kolumna++) {
                // Row 2, column 8 is index 26, the last box slot, drawn at (152, 72).
                addSlot(new PoleOdbioru(zawartosc.pola(), rzad * 9 + kolumna,
                        POLA_X + kolumna * 18, POLA_Y + rzad * 18));
            }
        }
        // Player slots follow at menu indices 27 to 62, which is why EKWIPUNEK_OD equals POL.
        addStandardInventorySlots(ekwipunek, EKWIPUNEK_X, EKWIPUNEK_Y);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("talrivo", "skrzynka_pocztowa"),
                TYP);
    }

    /** Zawartosc menu po stronie klienta: pusty kontener, ktorego zamkniecie nic nie robi. */
    private static Zawartosc zawartoscKlienta() {
        // Each client menu gets its own container, so two open menus never share contents.
        SimpleContainer pola = new SimpleContainer(POL);
        return new Zawartosc() {
            @Override
            public SimpleContainer pola() {
                return pola;
            }

            @Override
            public void zamknij(Player gracz) {
            }
        };
    }

    /** Kontener pol skrzynki po danej stronie. */
    public interface Zawartosc {
        SimpleContainer pola();

        /** Wywolywane przy zamknieciu menu przez gracza. */
        void zamknij(Player gracz);
    }

    /** Pole tylko do odbioru — nie mozna w nie nic wlozyc. */
    private static final class PoleOdbioru extends Slot {
        PoleOdbioru(SimpleContainer pola, int numer, int x, int y) {
            super(pola, numer, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stos) {
            // This blocks both clicks and moveItemStackTo, which checks mayPlace, so items can
            // only leave these slots.
            return false;
        }
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int numer) {
        Slot pole = slots.get(numer);
        // Only box slots move anything; a click on a player slot falls through to EMPTY.
        if (numer < POL && pole.hasItem()) {
            ItemStack stos = pole.getItem();
            ItemStack wynik = stos.copy();
            // Fills the player slots from the end, so the hotbar is tried before the main
            // inventory.
            if (!moveItemStackTo(stos, EKWIPUNEK_OD, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
            if (stos.isEmpty()) {
                pole.set(ItemStack.EMPTY);
            } else {
                pole.setChanged();
            }
            return wynik;
        }
        // Z ekwipunku do skrzynki nic sie nie przenosi.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player gracz) {
        // The menu never closes itself because of distance or block state.
        return true;
    }

    @Override
    public void removed(Player gracz) {
        super.removed(gracz);
        // Runs on both sides, after super.removed; on the client the call does nothing.
        zawartosc.zamknij(gracz);
    }
}
