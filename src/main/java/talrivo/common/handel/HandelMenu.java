/*
 * Builds a trade screen of four blocks of POLA slots, in this index order: own offer, partner's
 * offer, a preview of the partner's inventory, and the player's own inventory. Contents, lock
 * state, visibility and validity come from a Strona: on the client a Klienta with local
 * containers, otherwise whatever the constructor's caller supplies. The click, quick-move, drag,
 * collect-all and bundle overrides check slot ranges so the partner blocks stay read-only, and own
 * offer slots freeze while ofertaZablokowana is true. Closing the menu on the server is reported
 * back to the Strona.
 */
package talrivo.common.handel;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

/**
 * Ekran wymiany: moja oferta, oferta partnera, podglad ekwipunku partnera
 * i wlasny ekwipunek gracza.
 */
@IPNIgnore
public final class HandelMenu extends AbstractContainerMenu {

    /**
     * The *_OD constants are block starts, so menu indices run 0-35, 36-71, 72-107 and 108-143.
     */
    public static final int POLA = 36;

    public static final int MOJA_OFERTA_OD = 0;
    public static final int OFERTA_PARTNERA_OD = POLA;
    public static final int EKWIPUNEK_PARTNERA_OD = 2 * POLA;
    public static final int MOJ_EKWIPUNEK_OD = 3 * POLA;
    public static final int WSZYSTKICH = 4 * POLA;

    /**
     * Group numbers double as bit positions in Klienta.widoczneGrupy.
     */
    public static final int GRUPA_MOJA_OFERTA = 0;
    public static final int GRUPA_OFERTA_PARTNERA = 1;
    public static final int GRUPA_EKWIPUNEK_PARTNERA = 2;
    public static final int GRUPA_MOJ_EKWIPUNEK = 3;

    /** Zrodlo kontenerow i stanu wymiany dla menu. */
    public interface Strona {
        Container mojaOferta();

        Container ofertaPartnera();

        /** Podglad ekwipunku partnera. */
        Container ekwipunekPartnera();

        boolean ofertaZablokowana();

        boolean widoczna(int grupa);

        /** Czy menu jest nadal wazne dla gracza. */
        boolean wazna(ServerPlayer gracz, HandelMenu menu);

        /** Wywolywane po zamknieciu menu przez gracza. */
        void zamknieto(ServerPlayer gracz, HandelMenu menu);

        /** Strona po stronie klienta: kontenery tylko do wyswietlania. */
        final class Klienta implements Strona {
            private final SimpleContainer moja = new SimpleContainer(POLA);
            private final SimpleContainer jego = new SimpleContainer(POLA);
            private final SimpleContainer ekwipunek = new SimpleContainer(POLA);
            public boolean zablokowana;
            /**
             * Bit n set means group n is shown. 0b1111 shows all four groups, while 0b1011 would
             * hide only the partner inventory preview (bit 2).
             */
            public int widoczneGrupy = 0b1111;

            public Container mojaOferta() { return moja; }

            public Container ofertaPartnera() { return jego; }

            public Container ekwipunekPartnera() { return ekwipunek; }

            public boolean ofertaZablokowana() { return zablokowana; }

            public boolean widoczna(int grupa) { return ((widoczneGrupy >> grupa) & 1) != 0; }

            public boolean wazna(ServerPlayer gracz, HandelMenu menu) {
                return true;
            }

            public void zamknieto(ServerPlayer gracz, HandelMenu menu) {}
        }
    }

    /**
     * Client instances built through this type get a Klienta whose empty containers only hold what
     * is sent for display.
     */
    public static final MenuType<HandelMenu> TYP =
            new MenuType<>((numer, ekwipunek) -> new HandelMenu(numer, ekwipunek, new Strona.Klienta()), FeatureFlags.VANILLA_SET);

    private final Strona strona;

    public HandelMenu(int numer, Inventory ekwipunek, Strona strona) {
        super(TYP, numer);
        // Each container must hold at least POLA slots, since the loops below index slots 0 to 35.
        checkContainerSize(strona.mojaOferta(), POLA);
        checkContainerSize(strona.ofertaPartnera(), POLA);
        checkContainerSize(strona.ekwipunekPartnera(), POLA);
        this.strona = strona;

        // A slot's menu index is its addition order, so slots must be added block by block for
        // every *_OD range check in this class to hold.
        for (int i = 0; i < POLA; i++) {
            addSlot(new PoleOferty(strona.mojaOferta(), i, strona));
        }
        for (int i = 0; i < POLA; i++) {
            addSlot(new PoleCudze(strona.ofertaPartnera(), i, strona, GRUPA_OFERTA_PARTNERA));
        }
        Container jegoEkwipunek = strona.ekwipunekPartnera();
        // Inventory-shaped blocks take container slots 9-35 first and hotbar slots 0-8 last. For
        // example, menu slot 72 is partner slot 9 and menu slot 99 is partner slot 0.
        for (int rzad = 0; rzad < 3; rzad++) {
            for (int kolumna = 0; kolumna < 9; kolumna++) {
                addSlot(new PoleCudze(jegoEkwipunek, 9 + rzad * 9 + kolumna, strona, GRUPA_EKWIPUNEK_PARTNERA));
            }
        }
        for (int kolumna = 0; kolumna < 9; kolumna++) {
            addSlot(new PoleCudze(jegoEkwipunek, kolumna, strona, GRUPA_EKWIPUNEK_PARTNERA));
        }
        // Same layout for the player's own inventory: menu 108-134 are inventory 9-35, and 135-143
        // are hotbar 0-8.
        for (int rzad = 0; rzad < 3; rzad++) {
            for (int kolumna = 0; kolumna < 9; kolumna++) {
                addSlot(new PoleEkwipunku(ekwipunek, 9 + rzad * 9 + kolumna, strona));
            }
        }
        for (int kolumna = 0; kolumna < 9; kolumna++) {
            addSlot(new PoleEkwipunku(ekwipunek, kolumna, strona));
        }
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("talrivo", "handel_wymiana"), TYP);
    }

    public Strona strona() {
        return strona;
    }

    /**
     * Maps a menu index to its group, or to -1 outside 0-143. For example, 80 gives 2, the partner
     * inventory preview.
     */
    public static int grupa(int indeks) {
        if (indeks < 0 || indeks >= WSZYSTKICH) {
            return -1;
        }
        if (indeks < MOJA_OFERTA_OD + POLA) {
            return GRUPA_MOJA_OFERTA;
        }
        if (indeks < OFERTA_PARTNERA_OD + POLA) {
            return GRUPA_OFERTA_PARTNERA;
        }
        if (indeks < EKWIPUNEK_PARTNERA_OD + POLA) {
            return GRUPA_EKWIPUNEK_PARTNERA;
        }
        return GRUPA_MOJ_EKWIPUNEK;
    }

    public static boolean cudze(Slot pole) {
        // True for the two read-only partner blocks, indices 36-107; null gives false.
        return pole != null && pole.index >= OFERTA_PARTNERA_OD && pole.index < MOJ_EKWIPUNEK_OD;
    }

    /**
     * Sloty partnera sa tylko do podgladu; zablokowanej oferty nie da sie zmieniac.
     */
    @Override
    public void clicked(int numer, int przycisk, ContainerInput rodzaj, Player gracz) {
        // Clicks on partner slots are ignored before any other check.
        if (numer >= OFERTA_PARTNERA_OD && numer < MOJ_EKWIPUNEK_OD) {
            return;
        }
        // Clone clicks are refused for every slot, including own inventory.
        if (rodzaj == ContainerInput.CLONE) {
            return;
        }
        boolean zablokowana = strona.ofertaZablokowana();
        // Own offer slots reject every click while locked, and reject throw clicks even when
        // unlocked.
        if (numer >= MOJA_OFERTA_OD && numer < OFERTA_PARTNERA_OD && (zablokowana || rodzaj == ContainerInput.THROW)) {
            return;
        }
        // Any numer of at least 36 reaching here is own inventory, because the partner blocks
        // already returned; a shift-click there would fill the locked offer. Negative numbers fall
        // through to the base class.
        if (zablokowana && rodzaj == ContainerInput.QUICK_MOVE && numer >= OFERTA_PARTNERA_OD) {
            return;
        }
        super.clicked(numer, przycisk, rodzaj, gracz);
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int numer) {
        if (numer < 0 || numer >= slots.size() || (numer >= OFERTA_PARTNERA_OD && numer < MOJ_EKWIPUNEK_OD)) {
            return ItemStack.EMPTY;
        }
        // A locked offer blocks quick-moves in both directions, not just into the offer.
        if (strona.ofertaZablokowana()) {
            return ItemStack.EMPTY;
        }
        Slot pole = slots.get(numer);
        if (!pole.hasItem() || !pole.mayPickup(gracz)) {
            return ItemStack.EMPTY;
        }
        ItemStack stos = pole.getItem();
        ItemStack wynik = stos.copy();
        // Items in the offer (0-35) go to own inventory 108-143, searched from the end so hotbar
        // slots come first. Items in own inventory go to the offer 0-35, searched from the start.
        boolean przeniesiono = numer < EKWIPUNEK_PARTNERA_OD
                ? moveItemStackTo(stos, MOJ_EKWIPUNEK_OD, WSZYSTKICH, true)
                : moveItemStackTo(stos, MOJA_OFERTA_OD, POLA, false);
        if (!przeniesiono) {
            return ItemStack.EMPTY;
        }
        // moveItemStackTo shrinks stos in place, so an emptied slot is cleared and a partly moved
        // one is marked changed. The returned copy shows the stack as it was before the move.
        if (stos.isEmpty()) {
            pole.set(ItemStack.EMPTY);
        } else {
            pole.setChanged();
        }
        return wynik;
    }

    @Override
    public boolean canDragTo(Slot pole) {
        // Drag-splitting reaches offer slots only while unlocked and always reaches own inventory;
        // partner blocks 36-107 are excluded.
        return pole.index < POLA ? !strona.ofertaZablokowana() : pole.index >= MOJ_EKWIPUNEK_OD;
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stos, Slot pole) {
        // Double-click collecting must not gather from partner blocks or from a locked offer.
        if (pole.index >= OFERTA_PARTNERA_OD && pole.index < MOJ_EKWIPUNEK_OD) {
            return false;
        }
        if (pole.index < POLA && strona.ofertaZablokowana()) {
            return false;
        }
        return super.canTakeItemForPickAll(stos, pole);
    }

    @Override
    public void setSelectedBundleItemIndex(int numer, int indeks) {
        if (numer >= OFERTA_PARTNERA_OD && numer < MOJ_EKWIPUNEK_OD) {
            return;
        }
        super.setSelectedBundleItemIndex(numer, indeks);
    }

    @Override
    public boolean stillValid(Player gracz) {
        // Client-side players always pass; on the server the Strona decides.
        return !(gracz instanceof ServerPlayer serwerowy) || strona.wazna(serwerowy, this);
    }

    @Override
    public void removed(Player gracz) {
        // The Strona is told about the close before the base class handles the carried stack.
        if (gracz instanceof ServerPlayer serwerowy) {
            strona.zamknieto(serwerowy, this);
        }
        super.removed(gracz);
    }

    /** Slot wlasnej oferty; po zablokowaniu oferty nie da sie go zmieniac. */
    private static final class PoleOferty extends Slot {
        private final Strona strona;

        PoleOferty(Container oferta, int numer, Strona strona) {
            super(oferta, numer, 0, 0);
            this.strona = strona;
        }

        @Override
        public boolean mayPlace(ItemStack stos) {
            // Offer slots refuse both placing and taking while locked, matching the checks in
            // clicked.
            return !strona.ofertaZablokowana();
        }

        @Override
        public boolean mayPickup(Player gracz) {
            return !strona.ofertaZablokowana();
        }

        @Override
        public boolean isActive() {
            // The visibility bit is read on every call, so a change to widoczneGrupy takes effect
            // without rebuilding slots.
            return strona.widoczna(GRUPA_MOJA_OFERTA);
        }
    }

    /** Slot tylko do podgladu: nie da sie z niego nic wyjac ani do niego wlozyc. */
    private static final class PoleCudze extends Slot {
        private final Strona strona;
        private final int grupa;

        PoleCudze(Container pojemnik, int numer, Strona strona, int grupa) {
            super(pojemnik, numer, 0, 0);
            this.strona = strona;
            this.grupa = grupa;
        }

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

        @Override
        public boolean isActive() {
            return strona.widoczna(grupa);
        }

        @Override
        public Optional<ItemStack> tryRemove(int ile, int limit, Player gracz) {
            // Besides mayPlace and mayPickup, the take and insert helpers are also overridden to
            // move nothing. safeInsert hands the stack back untouched, meaning none of it was
            // consumed.
            return Optional.empty();
        }

        @Override
        public ItemStack safeTake(int ile, int limit, Player gracz) {
            return ItemStack.EMPTY;
        }

        @Override
        public ItemStack safeInsert(ItemStack stos) {
            return stos;
        }

        @Override
        public ItemStack safeInsert(ItemStack stos, int ile) {
            return stos;
        }

        @Override
        public ItemStack remove(int ile) {
            return ItemStack.EMPTY;
        }
    }

    /** Slot ekwipunku gracza. */
    private static final class PoleEkwipunku extends Slot {
        private final Strona strona;

        PoleEkwipunku(Inventory ekwipunek, int numer, Strona strona) {
            super(ekwipunek, numer, 0, 0);
            this.strona = strona;
        }

        @Override
        public boolean isActive() {
            // Own inventory slots keep the default placing and taking rules; only their visibility
            // depends on the Strona.
            return strona.widoczna(GRUPA_MOJ_EKWIPUNEK);
        }
    }
}
