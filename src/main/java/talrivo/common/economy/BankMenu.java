/*
 * Serves the bank locker as a container menu. Its slot list holds 27 locker fields first, then the
 * player's standard inventory slots. The server builds the menu with the real container, the
 * unlocked count, the NPC flag and the fee percent. The client-side factory in TYP builds an empty
 * placeholder and learns those three numbers through data slots. PoleBanku refuses items in locked
 * fields, the buy button passes to the server hook, and with the NPC flag set the server keeps the
 * menu open only while an entity carrying the RodzajNpc.SKARBNIK token is near the player.
 */
package talrivo.common.economy;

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
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.HakiSerwera;
import talrivo.common.npc.RodzajNpc;

/**
 * Menu skrytki bankowej.
 * <p>
 * Skrytka to zwykły {@link SimpleContainer} z {@value #POL} polami; gracz ma
 * odblokowaną ich część, a pozostałe pola są zablokowane, dopóki ich nie dokupi.
 * Otwarte przy NPC menu działa tylko w pobliżu skarbnika.
 */
@IPNIgnore
public final class BankMenu extends AbstractContainerMenu {

    /** Trzy rzędy po dziewięć pól. */
    public static final int RZEDY = 3;
    /**
     * Nine columns in each row, 27 in total. The container passed in must hold at least this many,
     * which checkContainerSize enforces.
     */
    public static final int POL = 9 * RZEDY;
    /** Pola odblokowane bez opłaty. */
    public static final int DARMOWE_POLA = 3;
    /** Cena każdego dokupionego pola. */
    public static final long CENA_POLA = 2000;
    /** Numer przycisku kupna pola. */
    public static final int KUP_POLE = 0;

    public static final int POLA_X = 9;
    public static final int POLA_Y = 20;
    public static final int EKWIPUNEK_X = 9;
    public static final int EKWIPUNEK_Y = 90;

    /**
     * Locker slots take menu indices 0 to 26, so the player's inventory starts right after them,
     * at 27.
     */
    private static final int EKWIPUNEK_OD = POL;
    /** Zasięg szukania skarbnika w blokach. */
    private static final double ZASIEG = 8.0;

    /**
     * Client-side factory. The empty 27-field container, DARMOWE_POLA unlocked, no NPC and 0
     * percent are placeholders until the server's data slot values arrive.
     */
    public static final MenuType<BankMenu> TYP =
        new MenuType<>((numer, ekwipunek) -> new BankMenu(numer, ekwipunek,
            new SimpleContainer(POL), DARMOWE_POLA, false, 0), FeatureFlags.VANILLA_SET);

    private final Container pola;
    /**
     * Plain copies of the values last set on this side. stillValid reads przyNpcWartosc instead of
     * the data slot.
     */
    private int odblokowaneWartosc;
    private int przyNpcWartosc;
    private int procentWartosc;
    /**
     * These data slots carry the three numbers to the client. The getters read them, so on the
     * client they return the synced values.
     */
    private final DataSlot odblokowane = DataSlot.standalone();
    private final DataSlot przyNpc = DataSlot.standalone();
    private final DataSlot procent = DataSlot.standalone();

    public BankMenu(int numer, Inventory ekwipunek, Container pola, int otwarte,
                    boolean przyNpc, int procentOplaty) {
        super(TYP, numer);
        checkContainerSize(pola, POL);
        this.pola = pola;
        // Clamped to the field count, so 40 becomes 27 and -2 becomes 0.
        this.odblokowaneWartosc = Math.clamp(otwarte, 0, POL);
        this.przyNpcWartosc = przyNpc ? 1 : 0;
        this.procentWartosc = Math.clamp(procentOplaty, 0, 100);
        this.odblokowane.set(odblokowaneWartosc);
        this.przyNpc.set(przyNpcWartosc);
        this.procent.set(procentWartosc);
        this.addDataSlot(odblokowane);
        this.addDataSlot(this.przyNpc);
        this.addDataSlot(procent);
        // Paired with stopOpen in removed.
        pola.startOpen(ekwipunek.player);
        for (int rzad = 0; rzad < RZEDY; rzad++) {
            for (int kolumna = 0; kolumna < 9; kolumna++) {
                // The container index is row*9+column. Row 2, column 8 is index 26, drawn at x
                // 9+8*18=153 and y 20+2*18=56.
                addSlot(new PoleBanku(pola, rzad * 9 + kolumna,
                    POLA_X + kolumna * 18, POLA_Y + rzad * 18));
            }
        }
        // Adds the player's main inventory and hotbar after the locker, starting at index
        // EKWIPUNEK_OD.
        addStandardInventorySlots(ekwipunek, EKWIPUNEK_X, EKWIPUNEK_Y);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU,
            Identifier.fromNamespaceAndPath("talrivo", "bank"), TYP);
    }

    public Container pola() {
        return pola;
    }

    public int odblokowane() {
        return odblokowane.get();
    }

    public boolean przyNpc() {
        return przyNpc.get() != 0;
    }

    /** Procent opłaty przekazany przy otwarciu. */
    public int procent() {
        return procent.get();
    }

    /** Ustawia liczbę odblokowanych pól i rozsyła zmianę. */
    public void ustawOdblokowane(int ile) {
        // Uses the same clamping as the constructor. broadcastChanges then sends the new data slot
        // value to the client.
        odblokowaneWartosc = Math.clamp(ile, 0, POL);
        odblokowane.set(odblokowaneWartosc);
        broadcastChanges();
    }

    public boolean zablokowane(Slot pole) {
        // Player inventory slots are never PoleBanku, so they count as unlocked.
        return pole instanceof PoleBanku poleBanku && poleBanku.zablokowane();
    }

    /** Czy przekazany indeks menu należy do kontenera, a nie do ekwipunku gracza. */
    public static boolean poleBanku(int numer) {
        return numer >= 0 && numer < POL;
    }

    @Override
    public boolean clickMenuButton(Player gracz, int przycisk) {
        // Acts only on the server. A client-side call, or any other button number, returns false.
        // The server hook decides the purchase and its result.
        if (przycisk == KUP_POLE && gracz instanceof ServerPlayer serwerowy) {
            return HakiSerwera.bankKupPole.kup(serwerowy, this);
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int numer) {
        Slot pole = slots.get(numer);
        if (!pole.hasItem() || !pole.mayPickup(gracz)) {
            return ItemStack.EMPTY;
        }
        ItemStack stos = pole.getItem();
        ItemStack wynik = stos.copy();
        // From the locker, the stack goes into the inventory filling from the end (reverse flag
        // true). From the inventory, it goes into the locker starting at field 0. moveItemStackTo
        // checks mayPlace before filling an empty slot, so empty locked fields are skipped.
        boolean przeniesiono = poleBanku(numer)
            ? moveItemStackTo(stos, EKWIPUNEK_OD, slots.size(), true)
            : moveItemStackTo(stos, 0, POL, false);
        // Returning EMPTY tells the base menu to stop repeating the shift-click.
        if (!przeniesiono) {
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
        if (!pola.stillValid(gracz)) {
            return false;
        }
        // The client always answers true and leaves the decision to the server. Without the NPC
        // flag, only the container's own check applies.
        if (gracz.level().isClientSide() || przyNpcWartosc == 0) {
            return true;
        }
        // Searches a box around the player, widened by 8 blocks, for any entity other than the
        // player that carries the SKARBNIK token.
        return !gracz.level().getEntities(gracz, gracz.getBoundingBox().inflate(ZASIEG),
            encja -> encja.entityTags().contains(RodzajNpc.SKARBNIK.zeton())).isEmpty();
    }

    @Override
    public void removed(Player gracz) {
        super.removed(gracz);
        pola.stopOpen(gracz);
    }

    /**
     * Non-static so the lock test can read the menu's synced unlocked count.
     */
    private final class PoleBanku extends Slot {

        PoleBanku(Container pola, int numer, int x, int y) {
            super(pola, numer, x, y);
        }

        boolean zablokowane() {
            // With 3 unlocked, fields 0 to 2 are open and 3 to 26 are locked. Only mayPlace is
            // overridden, so items already in a locked field can still be taken out.
            return getContainerSlot() >= odblokowane();
        }

        @Override
        public boolean mayPlace(ItemStack stos) {
            return !zablokowane();
        }
    }
}
