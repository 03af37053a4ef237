package talrivo.common.sadzarka;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.anti_ad.mc.ipn.api.IPNIgnore;

/// Ekran sadzarki: osiem rzędów slotów po polu, pod nimi ekwipunek. Po stronie klienta sloty
/// stoją na `SadzarkaMenu.KopiaKlienta`.
@IPNIgnore
public final class SadzarkaMenu extends AbstractContainerMenu {

    // Geometria pól.
    public static final int LEWA = 300;
    public static final int POLA_X = 307;
    public static final int POLA_Y = 31;
    /**
     * 9 columns × 8 rows make 72 slots, one field. All fields are drawn at the same position, and
     * only the open one is active.
     */
    public static final int KOLUMNY = 9;
    public static final int RZEDY = 8;
    public static final int EKWIPUNEK_X = 307;
    public static final int EKWIPUNEK_Y = 189;

    /**
     * Compared squared, so 8 blocks becomes 64.
     */
    private static final double ZASIEG = 8.0;

    /**
     * The client starts from an empty copy; its contents come from the server.
     */
    public static final MenuType<SadzarkaMenu> TYP = new MenuType<>(
            (numer, ekwipunek) -> new SadzarkaMenu(numer, ekwipunek, new KopiaKlienta()), FeatureFlags.VANILLA_SET);

    private final Container nasiona;
    /// Numer rozwiniętego pola sadzarki, `-1` gdy żadne.
    private int otwarte = -1;

    public SadzarkaMenu(int numer, Inventory ekwipunek, Container nasiona) {
        super(TYP, numer);
        // The container must have at least POL slots. Menu indices 0..575 then map one-to-one to
        // container slots.
        checkContainerSize(nasiona, SadzarkaBlockEntity.POL);
        this.nasiona = nasiona;
        nasiona.startOpen(ekwipunek.player);

        for (int pole = 0; pole < SadzarkaBlockEntity.MAKS_POL_SADZENIA; pole++) {
            for (int miejsce = 0; miejsce < SadzarkaBlockEntity.MIEJSC_NA_POLE; miejsce++) {
                // Position within the field: slot 10 sits one column right and one row down, at
                // (325, 49).
                addSlot(new PoleNasion(nasiona, SadzarkaBlockEntity.poczatekPola(pole) + miejsce,
                        POLA_X + miejsce % KOLUMNY * 18, POLA_Y + miejsce / KOLUMNY * 18, pole));
            }
        }
        // The player's inventory follows from menu index 576 onward.
        addStandardInventorySlots(ekwipunek, EKWIPUNEK_X, EKWIPUNEK_Y);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU,
                Identifier.fromNamespaceAndPath("talrivo", "magiczna_sadzarka"), TYP);
    }

    public SadzarkaBlockEntity sadzarka() {
        // Returns null on the client, where the container is the copy.
        return nasiona instanceof SadzarkaBlockEntity byt ? byt : null;
    }

    /// Po stronie klienta nie ma bytu — kopia dostaje siatkę pól tędy.
    public void ustawPola(List<PoleSadzarki> pola) {
        if (nasiona instanceof KopiaKlienta kopia) {
            kopia.pola = List.copyOf(pola);
        }
    }

    /// Czy slot menu o tym numerze należy do sadzarki, a nie do ekwipunku.
    public static boolean poleSadzarki(int numer) {
        return numer >= 0 && numer < SadzarkaBlockEntity.POL;
    }

    public int otwarte() {
        return otwarte;
    }

    public void otworz(int numer) {
        // Any number outside 0..7 closes the view (-1).
        otwarte = numer >= 0 && numer < SadzarkaBlockEntity.MAKS_POL_SADZENIA ? numer : -1;
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int numer) {
        Slot pole = slots.get(numer);
        if (!pole.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stos = pole.getItem();
        ItemStack kopia = stos.copy();
        if (poleSadzarki(numer)) {
            // Moves from the planter into the inventory, trying the inventory's last slots first.
            if (!moveItemStackTo(stos, SadzarkaBlockEntity.POL, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (otwarte >= 0) {
            // Tylko do rozwiniętego pola.
            int od = SadzarkaBlockEntity.poczatekPola(otwarte);
            if (!moveItemStackTo(stos, od, od + SadzarkaBlockEntity.MIEJSC_NA_POLE, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Widok nie ma otwartego pola — wrzucaj do tych, w które się coś zmieści.
            boolean ruch = false;
            // Fills fields in order until the stack is used up. A successful move into any single
            // field counts.
            for (int p = 0; p < SadzarkaBlockEntity.MAKS_POL_SADZENIA && !stos.isEmpty(); p++) {
                int od = SadzarkaBlockEntity.poczatekPola(p);
                ruch |= moveItemStackTo(stos, od, od + SadzarkaBlockEntity.MIEJSC_NA_POLE, false);
            }
            if (!ruch) {
                return ItemStack.EMPTY;
            }
        }
        if (stos.isEmpty()) {
            // An emptied source is cleared through setByPlayer; otherwise it is only marked
            // changed.
            pole.setByPlayer(ItemStack.EMPTY);
        } else {
            pole.setChanged();
        }
        return kopia;
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stos, Slot pole) {
        // Podwójne kliknięcie nie ma prawa ściągnąć nasion z pola, które nie jest rozwinięte.
        return (!poleSadzarki(pole.index) || pole.isActive()) && super.canTakeItemForPickAll(stos, pole);
    }

    @Override
    public boolean stillValid(Player gracz) {
        if (nasiona instanceof SadzarkaBlockEntity byt) {
            // Closes once the block entity is removed or the player is more than 8 blocks from the
            // block's centre.
            return !byt.isRemoved() && gracz.distanceToSqr(Vec3.atCenterOf(byt.getBlockPos())) <= ZASIEG * ZASIEG;
        }
        // Kopia klienta nie ma pozycji — zasięg sprawdza serwer.
        return true;
    }

    @Override
    public void removed(Player gracz) {
        super.removed(gracz);
        // Pairs with the startOpen call in the constructor.
        nasiona.stopOpen(gracz);
    }

    /// Slot w polu. Aktywny tylko z rozwiniętym polem — na resztę planszy nie da się trafić.
    private final class PoleNasion extends Slot {

        private final int pole;

        PoleNasion(Container pojemnik, int numer, int x, int y, int pole) {
            super(pojemnik, numer, x, y);
            this.pole = pole;
        }

        @Override
        public boolean mayPlace(ItemStack stos) {
            // Pytamy pojemnik — na kliencie to kopia z siatką pól.
            return container.canPlaceItem(getContainerSlot(), stos);
        }

        @Override
        public boolean isActive() {
            // Inactive slots belong to closed fields, so they cannot be clicked.
            return otwarte == pole;
        }
    }

    /// Kontener klienta: niesie zawartość sadzarki i filtruje wkładanie siatką dostaną z serwera.
    private static final class KopiaKlienta extends SimpleContainer {

        private List<PoleSadzarki> pola = List.of();

        KopiaKlienta() {
            super(SadzarkaBlockEntity.POL);
        }

        @Override
        public boolean canPlaceItem(int pole, ItemStack stos) {
            // Until ustawPola arrives the grid is empty, and the copy accepts nothing.
            return SadzarkaBlockEntity.pasuje(pola, pole, stos);
        }
    }
}
