/*
 * Builds a container menu for the player market with 36 showcase slots that accept clicks but
 * never let items in or out, then one listing slot, the player's 27 inventory slots and 9 hotbar
 * slots, added in that order. The click, shift-click, drag, double-click collect and bundle scroll
 * handlers all filter out showcase indexes, so only the listing slot and the player inventory
 * behave normally. Validity and closing on the server are passed to an Obsluga. The menu built by
 * the TYP factory has empty containers and no Obsluga, so stillValid always returns true for it.
 */
package talrivo.common.rynek;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.npc.RodzajNpc;

/**
 * Menu rynku graczy: witryna 4x9 (klikalna, bez zabierania), pole 'wystaw',
 * ekwipunek gracza i pasek 9.
 */
@IPNIgnore
public final class RynekMenu extends AbstractContainerMenu {

    /**
     * WITRYNA is both the showcase size and the first index after it, so the listing slot index
     * WYSTAW equals it. EKWIPUNEK_OD is 37 and WSZYSTKICH is 73, one past the last hotbar slot,
     * matching the addSlot order in the constructor.
     */
    public static final int WITRYNA = 36;
    public static final int WYSTAW = 36;
    public static final int EKWIPUNEK_OD = WITRYNA + 1;
    public static final int WSZYSTKICH = EKWIPUNEK_OD + 36;

    /** Promien szukania handlarza rynku wokol gracza. */
    private static final double ZASIEG = 8.0;

    /**
     * Top-left corners of each slot group in screen pixels; the constructor adds 1 to each and
     * steps 18 pixels per column and row.
     */
    public static final int WITRYNA_X = 8;
    public static final int WITRYNA_Y = 22;
    public static final int WYSTAW_X = 8;
    public static final int WYSTAW_Y = 117;
    public static final int EKWIPUNEK_X = 8;
    public static final int EKWIPUNEK_Y = 150;
    public static final int PASEK_Y = 208;

    /**
     * The factory passes fresh empty containers, a null Obsluga and komenda false, so stillValid
     * always answers true and removed notifies nobody for such a menu.
     */
    public static final MenuType<RynekMenu> TYP = new MenuType<>(
            (numer, ekwipunek) -> new RynekMenu(numer, ekwipunek,
                    new SimpleContainer(WITRYNA), new SimpleContainer(1), null, false),
            FeatureFlags.VANILLA_SET);

    /** Rejestracja w rejestrze menu. */
    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU,
                Identifier.fromNamespaceAndPath("talrivo", "rynek"), TYP);
    }

    /** Serwerowa obsluga menu: waznosc i zamkniecie. */
    public interface Obsluga {
        /**
         * Called from stillValid only for a ServerPlayer; returning false makes the base menu
         * handling treat the menu as no longer valid.
         */
        boolean wazne(ServerPlayer gracz, RynekMenu menu);

        /**
         * Called from removed only for a ServerPlayer, before the base class finishes closing.
         */
        void zamknieto(ServerPlayer gracz, RynekMenu menu);
    }

    private final Container witryna;
    private final Container wystaw;
    private final Obsluga obsluga;
    /** true = menu otwarte komenda. */
    private boolean komenda;

    public RynekMenu(int numer, Inventory ekwipunek, Container witryna, Container wystaw,
                     Obsluga obsluga, boolean komenda) {
        super(TYP, numer);
        // Each check throws if its container is smaller than the slots added below: 36 showcase
        // slots and 1 listing slot.
        checkContainerSize(witryna, WITRYNA);
        checkContainerSize(wystaw, 1);
        this.witryna = witryna;
        this.wystaw = wystaw;
        this.obsluga = obsluga;
        this.komenda = komenda;

        // witryna: klikalna, ale pola nie pozwalaja zabierac ani wkladac
        for (int rzad = 0; rzad < 4; rzad++) {
            for (int kolumna = 0; kolumna < 9; kolumna++) {
                // Rows map onto container indexes in order, e.g. row 2 column 3 is index 21, drawn
                // at x 63, y 59.
                this.addSlot(new PoleWitryny(witryna, rzad * 9 + kolumna,
                        WITRYNA_X + 1 + kolumna * 18, WITRYNA_Y + 1 + rzad * 18));
            }
        }
        // wystaw
        this.addSlot(new Slot(wystaw, 0, WYSTAW_X + 1, WYSTAW_Y + 1));
        // Player inventory indexes 9..35 become menu slots 37..63, and the hotbar indexes 0..8
        // then follow as slots 64..72.
        for (int rzad = 0; rzad < 3; rzad++) {
            for (int kolumna = 0; kolumna < 9; kolumna++) {
                this.addSlot(new Slot(ekwipunek, 9 + rzad * 9 + kolumna,
                        EKWIPUNEK_X + 1 + kolumna * 18, EKWIPUNEK_Y + 1 + rzad * 18));
            }
        }
        for (int kolumna = 0; kolumna < 9; kolumna++) {
            this.addSlot(new Slot(ekwipunek, kolumna, EKWIPUNEK_X + 1 + kolumna * 18, PASEK_Y + 1));
        }
    }

    public Container witryna() {
        return this.witryna;
    }

    public Container wystaw() {
        return this.wystaw;
    }

    public boolean komenda() {
        return this.komenda;
    }

    public void ustawKomende(boolean komenda) {
        this.komenda = komenda;
    }

    /** Czy indeks slota nalezy do witryny (klikalnej, ale NIEZABIERALNEJ). */
    public static boolean witryny(int indeks) {
        // Only 0..35 count, so the listing slot 36 and negative indexes such as outside clicks are
        // not treated as showcase.
        return indeks >= 0 && indeks < WITRYNA;
    }

    /**
     * Gracz stoi przy handlarzu rynku.
     */
    public static boolean przyHandlarzu(Player gracz) {
        // Looks at entities other than the player inside the player's bounding box grown by ZASIEG
        // blocks on every side, keeping those whose entity tags contain the token from
        // RodzajNpc.RYNEK.zeton(). One match is enough.
        List<Entity> wokol = gracz.level().getEntities(gracz,
                gracz.getBoundingBox().inflate(ZASIEG),
                encja -> encja.entityTags().contains(RodzajNpc.RYNEK.zeton()));
        return !wokol.isEmpty();
    }

    /**
     * Showcase clicks return before super.clicked, so no pickup, swap or throw reaches those
     * slots. CLONE is dropped for every slot, including the listing slot and the inventory.
     */
    @Override
    public void clicked(int numer, int przycisk, ContainerInput rodzaj, Player gracz) {
        // kliki w witryne i klonowanie sa ignorowane po cichu
        if (witryny(numer) || rodzaj == ContainerInput.CLONE) {
            return;
        }
        // normalna obsluga: wystaw i ekwipunek dzialaja jak w zwyklym menu
        super.clicked(numer, przycisk, rodzaj, gracz);
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int indeks) {
        // Showcase and out-of-range indexes return EMPTY before any slot is touched.
        if (indeks < WITRYNA || indeks >= this.slots.size()) {
            return ItemStack.EMPTY; // shift-klik w witryne ignorowany
        }
        Slot pole = this.slots.get(indeks);
        if (!pole.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stos = pole.getItem();
        ItemStack wynik = stos.copy();
        boolean przeniesiono;
        // Slot 36 moves into 37..72, filled from the end so the hotbar comes first. Any inventory
        // slot can only move into the range 36..36, the listing slot.
        if (indeks == WITRYNA) {
            // z wystawu: caly stack do gracza
            przeniesiono = this.moveItemStackTo(stos, EKWIPUNEK_OD, WSZYSTKICH, true);
        } else {
            // z gracza: do wystawu
            przeniesiono = this.moveItemStackTo(stos, WITRYNA, EKWIPUNEK_OD, false);
        }
        if (!przeniesiono) {
            return ItemStack.EMPTY;
        }
        // moveItemStackTo shrinks stos in place, so a fully moved source slot is cleared and a
        // partly moved one is only marked changed.
        if (stos.isEmpty()) {
            pole.set(ItemStack.EMPTY);
        } else {
            pole.setChanged();
        }
        return wynik;
    }

    @Override
    public boolean canDragTo(Slot pole) {
        // przeciaganie nie obejmuje pol witryny
        return !witryny(pole.index);
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack garsc, Slot pole) {
        // witryny dwuklik (zbierz wszystkie) nie zabiera nic
        return !witryny(pole.index) && super.canTakeItemForPickAll(garsc, pole);
    }

    @Override
    public void setSelectedBundleItemIndex(int indeksSlota, int indeksPrzedmiotu) {
        // scroll bundla nad witryna nie przestawia wystawionego przedmiotu
        if (!witryny(indeksSlota)) {
            super.setSelectedBundleItemIndex(indeksSlota, indeksPrzedmiotu);
        }
    }

    /**
     * A null obsluga on the server also counts as valid.
     */
    @Override
    public boolean stillValid(Player gracz) {
        // klient dostaje true (walidacje robi serwer); serwer pyta Obsluga.wazne
        return !(gracz instanceof ServerPlayer serwerowy)
                || (this.obsluga == null || this.obsluga.wazne(serwerowy, this));
    }

    @Override
    public void removed(Player gracz) {
        // zamknieto runs before super.removed, so Obsluga sees the menu before the base class
        // hands the carried stack back to the player.
        if (gracz instanceof ServerPlayer serwerowy && this.obsluga != null) {
            this.obsluga.zamknieto(serwerowy, this);
        }
        super.removed(gracz);
    }

    /** Pole witryny: nie pozwala niczego zabrac, wlozyc ani zmienic. */
    private static final class PoleWitryny extends Slot {

        PoleWitryny(Container witryna, int numer, int x, int y) {
            super(witryna, numer, x, y);
        }

        /**
         * Refusing here as well as in the menu handlers keeps the showcase unchanged through any
         * path that consults the slot.
         */
        @Override
        public boolean mayPlace(ItemStack stos) {
            return false;
        }

        @Override
        public boolean mayPickup(Player gracz) {
            return false;
        }

        @Override
        public boolean allowModification(Player gracz) {
            return false;
        }
    }
}
