/*
 * Nine-slot parcel-sending menu: a 3x3 grid over a SimpleContainer sits above the player's
 * standard inventory. Shift-click moves stacks between the two regions, and closing the menu on
 * the server hands the grid's contents back to the player. The registered type's factory builds
 * each menu with its own fresh nine-slot container, while server code passes in the container it
 * wants filled.
 */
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

/** Menu nadawania paczki — 9 pol na przedmioty plus ekwipunek gracza. */
@IPNIgnore
public final class NadajMenu extends AbstractContainerMenu {
    /**
     * Also the index boundary: the grid is added first, so menu slots 0 to 8 are the grid and 9
     * onward belong to the player's inventory.
     */
    public static final int POL = 9;

    /** Lewy gorny rog siatki pol 3x3. */
    public static final int POLA_X = 8;
    public static final int POLA_Y = 36;
    /** Lewy gorny rog ekwipunku gracza. */
    public static final int EKWIPUNEK_X = 8;
    public static final int EKWIPUNEK_Y = 120;

    public static final MenuType<NadajMenu> TYP = new MenuType<>(
            (numer, ekwipunek) -> new NadajMenu(numer, ekwipunek, new SimpleContainer(POL)),
            FeatureFlags.VANILLA_SET);

    private final SimpleContainer pola;

    public NadajMenu(int numer, Inventory ekwipunek, SimpleContainer pola) {
        super(TYP, numer);
        // Throws if the container has fewer than nine slots, since the grid indexes 0 to 8 into
        // it.
        checkContainerSize(pola, POL);
        this.pola = pola;
        for (int rzad = 0; rzad < 3; rzad++) {
            for (int kolumna = 0; kolumna < 3; kolumna++) {
                // Container index is row * 3 + column on an 18-pixel pitch; row 1, column 2 is
                // index 5 at x 44, y 54.
                addSlot(new Slot(pola, rzad * 3 + kolumna, POLA_X + kolumna * 18, POLA_Y + rzad * 18));
            }
        }
        addStandardInventorySlots(ekwipunek, EKWIPUNEK_X, EKWIPUNEK_Y);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("talrivo", "poczta_nadaj"),
                TYP);
    }

    /** Pojemnik pol paczki. */
    public SimpleContainer pola() {
        return pola;
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int numer) {
        Slot pole = slots.get(numer);
        if (!pole.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stos = pole.getItem();
        ItemStack wynik = stos.copy();
        // Grid stacks go to the inventory filling from its end; inventory stacks go into the grid
        // from slot 0.
        boolean przeniesione = numer < POL
                ? moveItemStackTo(stos, POL, slots.size(), true)
                : moveItemStackTo(stos, 0, POL, false);
        // Returning EMPTY when nothing moved ends the repeated quick-move loop that calls this
        // method.
        if (!przeniesione) {
            return ItemStack.EMPTY;
        }
        if (stos.isEmpty()) {
            pole.set(ItemStack.EMPTY);
        } else {
            pole.setChanged();
        }
        return wynik;
    }

    @Override
    public boolean stillValid(Player gracz) {
        return true;
    }

    @Override
    public void removed(Player gracz) {
        super.removed(gracz);
        // Runs only on the server, where the container is the real one.
        if (!gracz.level().isClientSide()) {
            // Przedmioty z pol wracaja graczowi, nic nie przepada.
            clearContainer(gracz, pola);
        }
    }
}
