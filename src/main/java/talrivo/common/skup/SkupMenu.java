package talrivo.common.skup;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.economy.TalriVoItems;
import talrivo.common.npc.RodzajNpc;

/**
 * Skrzynia skupu — 9 × 6 slotów na towar do sprzedania, pod nią zwykły
 * ekwipunek gracza. Monety nie wchodzą do skrzyni.
 *
 * <p>Menu otwarte przy bloku skupu sprawdza, czy blok wciąż stoi i gracz
 * jest blisko; otwarte przy Smieciarzu sprawdza, czy NPC jest w pobliżu.
 */
@IPNIgnore
public final class SkupMenu extends AbstractContainerMenu {

    public static final int RZEDY = 6;
    /** Liczba slotów skupu (= pierwszy slot ekwipunku). */
    public static final int POL = RZEDY * 9;
    /**
     * Inventory slots start right after the 54 chest slots, so indices 0–53 are the chest and 54
     * onward are the player's inventory.
     */
    public static final int EKWIPUNEK_OD = POL;

    public static final int POLA_X = 9;
    public static final int POLA_Y = 20;
    public static final int LADA_Y = 133;
    /**
     * 133 + 47 = 180, the y of the top inventory row.
     */
    public static final int EKWIPUNEK_Y = LADA_Y + 47;

    private static final double ZASIEG = 8.0;

    /**
     * The client-side factory has no block, no NPC and no command flag. That is harmless because
     * stillValid always returns true on the client.
     */
    public static final MenuType<SkupMenu> TYP = new MenuType<>(
            (numer, ekwipunek) -> new SkupMenu(numer, ekwipunek, false, null, false),
            FeatureFlags.VANILLA_SET);

    private final SimpleContainer skrzynia = new SimpleContainer(POL);
    private final boolean przyNpc;
    private final BlockPos blok;
    private boolean komenda; // otwarte komendą — bez sprawdzania bloku i NPC

    public SkupMenu(int numer, Inventory ekwipunek, boolean przyNpc, BlockPos blok, boolean komenda) {
        super(TYP, numer);
        this.przyNpc = przyNpc;
        this.blok = blok;
        this.komenda = komenda;
        for (int i = 0; i < POL; i++) {
            // Slot i sits in column i % 9 and row i / 9. For example, i = 10 gives x = 9 + 18 = 27
            // and y = 20 + 18 = 38.
            addSlot(new PoleTowaru(skrzynia, i,
                    POLA_X + i % 9 * 18, POLA_Y + i / 9 * 18));
        }
        // This must come after the chest slots. quickMoveStack and wlozNaSprzedaz rely on chest
        // slots being 0..POL-1.
        addStandardInventorySlots(ekwipunek, 9, EKWIPUNEK_Y);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU,
                Identifier.fromNamespaceAndPath("talrivo", "skup"), TYP);
    }

    /** Czy menu otwarto komendą. */
    public boolean komenda() {
        return komenda;
    }

    public void ustawKomende(boolean komenda) {
        this.komenda = komenda;
    }

    /** Zdejmuje wszystko ze skrzyni (skrzynia zostaje pusta). */
    public List<ItemStack> zdejmijWszystko() {
        List<ItemStack> wynik = new ArrayList<>();
        for (int i = 0; i < skrzynia.getContainerSize(); i++) {
            ItemStack stos = skrzynia.removeItemNoUpdate(i);
            if (!stos.isEmpty()) {
                wynik.add(stos);
            }
        }
        return wynik;
    }

    /** Zawartość danego slotu skrzyni. */
    public ItemStack pole(int numer) {
        return skrzynia.getItem(numer);
    }

    public void wyczysc(int numer) {
        skrzynia.setItem(numer, ItemStack.EMPTY);
    }

    /** Przekłada z ekwipunku do skrzyni wszystko, co skup kupuje. */
    public void wlozNaSprzedaz() {
        for (int i = EKWIPUNEK_OD; i < slots.size(); i++) {
            Slot pole = slots.get(i);
            ItemStack stos = pole.getItem();
            if (!stos.isEmpty() && SkupCennik.kupuje(stos.getItem())) {
                // The stack is moved in place. Whatever doesn't fit stays in the inventory slot
                // with its count reduced.
                moveItemStackTo(stos, 0, RZEDY * 9, false);
                if (stos.isEmpty()) {
                    // The slot is told about the change explicitly, either by emptying it or by
                    // marking it changed, so the new state reaches the client.
                    pole.set(ItemStack.EMPTY);
                } else {
                    pole.setChanged();
                }
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int numer) {
        Slot pole = slots.get(numer);
        if (!pole.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stos = pole.getItem();
        // The copy is taken before moving so the original contents can be returned. A non-empty
        // result makes the shift-click repeat, and EMPTY stops it.
        ItemStack wynik = stos.copy();
        boolean przeniesiono;
        if (numer < POL) {
            // Reverse order fills the end of the range first, which is the hotbar, because
            // standard inventory slots put it last.
            przeniesiono = moveItemStackTo(stos, POL, slots.size(), true);
        } else if (!TalriVoItems.jestMoneta(stos)) {
            // Monety nie wchodzą do skrzyni — zostają w ekwipunku.
            przeniesiono = moveItemStackTo(stos, 0, POL, false);
        } else {
            przeniesiono = false;
        }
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
        // komenda can be switched later through ustawKomende, so it is read on every check rather
        // than fixed at construction.
        if (gracz.level().isClientSide() || komenda) {
            // Klient i menu otwarte komendą nie sprawdzają bloku ani NPC.
            return true;
        }
        if (blok != null) {
            // Zamknij, gdy blok skupu zniknie albo gracz się oddali.
            return gracz.level().getBlockState(blok).is(SkupBlock.BLOK)
                    && gracz.distanceToSqr(blok.getX() + 0.5, blok.getY() + 0.5,
                    blok.getZ() + 0.5) <= 8.0 * 8.0;
        }
        // With no block and not at an NPC, there is nothing to check, so the menu stays open.
        if (!przyNpc) {
            return true;
        }
        // This is a box extended by ZASIEG on every side, not a sphere. Any tagged entity inside
        // it keeps the menu open.
        List<Entity> wokol = gracz.level().getEntities(gracz,
                gracz.getBoundingBox().inflate(ZASIEG),
                encja -> encja.entityTags().contains(RodzajNpc.SMIECIARZ.zeton()));
        return !wokol.isEmpty();
    }

    @Override
    public void removed(Player gracz) {
        super.removed(gracz);
        // Co zostało w skrzyni przy zamknięciu, wraca do gracza.
        clearContainer(gracz, skrzynia);
    }

    /** Pole skrzyni — nie przyjmuje monet. */
    private static final class PoleTowaru extends Slot {
        PoleTowaru(SimpleContainer skrzynia, int numer, int x, int y) {
            super(skrzynia, numer, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stos) {
            // This blocks coins placed by hand or by the drag/merge paths that respect mayPlace.
            return !TalriVoItems.jestMoneta(stos);
        }
    }
}
