/*
 * Block entity holding 576 seed slots, the list of PoleSadzarki fields and a speed level. Slot i
 * belongs to field i / 72 at place i % 72, and pasuje asks WzorSadzarki whether that place accepts
 * an item; both the menu and hoppers go through it. Each time pola changes, through ustawPola or a
 * load, poZmianiePol rebuilds przyjmowane and the array of slots open to hoppers. Hoppers may
 * insert only into those slots and may never take anything out. Saving writes layout 2, one list
 * per field, and loading also converts the old single 64-slot list.
 */
package talrivo.common.sadzarka;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/// Byt sadzarki: do ośmiu pól po 72 miejsca na nasiona.
public final class SadzarkaBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {

    public static final int MAKS_POL_SADZENIA = 8;
    public static final int MIEJSC_NA_POLE = 72;
    /**
     * 8 × 72 = 576 slots, a fixed size that covers every possible field even when fewer fields are
     * set.
     */
    public static final int POL = MAKS_POL_SADZENIA * MIEJSC_NA_POLE;
    /// Układ slotów w NBT. `1` (i starsze) to jedna lista 64 miejsc (8×8), `2` to osobna lista
    /// na każde pole.
    private static final int UKLAD = 2;
    private static final int STARE_RZEDY = 8;
    private static final int STARE_KOLUMNY = 8;

    /// Mnożnik kratek na kolejne stopnie szybkości.
    public static final int[] MNOZNIK = {1, 2, 3};

    public static final int KRATEK_CO_3_S = 64;

    /**
     * The level is clamped to MNOZNIK's index range: level 1 gives 64 × 2 = 128, level 5 becomes 2
     * and gives 192, level −1 becomes 0 and gives 64.
     */
    public static int kratekCo3s(int poziom) {
        return 64 * MNOZNIK[Math.clamp(poziom, 0, MNOZNIK.length - 1)];
    }

    /**
     * The list is always POL long; setItems and loadAdditional replace it as a whole.
     */
    private NonNullList<ItemStack> przedmioty = NonNullList.withSize(POL, ItemStack.EMPTY);
    /// Siatka pól ziemi.
    private List<PoleSadzarki> pola = new ArrayList<>();
    /**
     * Kept between 0 and MNOZNIK.length − 1 by both ustawSzybkosc and loadAdditional.
     */
    private int szybkosc;
    /// Zbiór przyjmowanych ID, przeliczany razem z `pola`.
    private Set<String> przyjmowane = Set.of();
    /// Otwarte sloty dla lejków — zawsze ten sam obiekt, przebudowywany przy zmianie siatki.
    private int[] otwarte = new int[0];

    public SadzarkaBlockEntity(BlockPos pozycja, BlockState stan) {
        super(SadzarkaBlock.TYP_BYTU, pozycja, stan);
    }

    public List<PoleSadzarki> pola() {
        // Callers get an unmodifiable copy, so they cannot change pola without going through
        // ustawPola and its recomputation.
        return List.copyOf(pola);
    }

    public void ustawPola(List<PoleSadzarki> nowe) {
        // Only the first MAKS_POL_SADZENIA fields are kept: a list of 10 becomes 8, and a shorter
        // list is kept whole.
        pola = new ArrayList<>(nowe.subList(0, Math.min(nowe.size(), MAKS_POL_SADZENIA)));
        poZmianiePol();
        setChanged();
    }

    private void poZmianiePol() {
        przyjmowane = WzorSadzarki.przyjmowane(pola);
        // The local builder shadows the field; the field itself is replaced only by the new array
        // at the end.
        var otwarte = IntStream.builder();
        for (int i = 0; i < pola.size(); i++) {
            int n = WzorSadzarki.otwartychMiejsc(pola.get(i));
            for (int miejsce = 0; miejsce < n; miejsce++) {
                // Field i opens its first n places starting at i × 72; for example, field 1 with 5
                // open places adds slots 72 to 76.
                otwarte.add(poczatekPola(i) + miejsce);
            }
        }
        this.otwarte = otwarte.build().toArray();
    }

    public int szybkosc() {
        return szybkosc;
    }

    public void ustawSzybkosc(int poziom) {
        // Out-of-range levels are clamped rather than rejected, so 7 is stored as 2.
        szybkosc = Math.clamp(poziom, 0, MNOZNIK.length - 1);
        setChanged();
    }

    /// Zbiór ID przedmiotów, które ma w co włożyć — do podświetlenia i podpowiedzi menu.
    public Set<String> przyjmowane() {
        return przyjmowane;
    }

    /// Czy miejsce sadzarki przyjmie ten przedmiot. Bez pól nie przyjmuje niczego.
    public static boolean pasuje(List<PoleSadzarki> pola, int miejsce, ItemStack stos) {
        // Example: slot 150 is field 2, place 6. A negative slot still gives field 0 through
        // integer division, so the explicit miejsce ≥ 0 test is what rejects it. The item is
        // matched by its full registry id string.
        int pole = miejsce / MIEJSC_NA_POLE;
        return !stos.isEmpty()
                && miejsce >= 0 && miejsce < POL
                && pole < pola.size()
                && WzorSadzarki.przyjmuje(pola.get(pole), miejsce % MIEJSC_NA_POLE,
                BuiltInRegistries.ITEM.getKey(stos.getItem()).toString());
    }

    /// Pierwszy slot pola — liniowy indeks, którym świat adresuje sloty sadzarki.
    public static int poczatekPola(int numer) {
        return numer * MIEJSC_NA_POLE;
    }

    @Override
    public boolean canPlaceItem(int pole, ItemStack stos) {
        // Menu slots and hoppers share this rule, so neither can put in anything the field's
        // pattern refuses.
        return pasuje(pola, pole, stos);
    }

    @Override
    public int[] getSlotsForFace(Direction strona) {
        // Every face gets the same array of open slots, so side does not change what a hopper can
        // reach.
        return otwarte;
    }

    @Override
    public boolean canPlaceItemThroughFace(int pole, ItemStack stos, Direction strona) {
        return canPlaceItem(pole, stos);
    }

    @Override
    public boolean canTakeItemThroughFace(int pole, ItemStack stos, Direction strona) {
        // Extraction through any face is always refused.
        return false;
    }

    @Override
    public int getContainerSize() {
        return POL;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return przedmioty;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> nowe) {
        przedmioty = nowe;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.talrivo.magiczna_sadzarka");
    }

    @Override
    protected AbstractContainerMenu createMenu(int numer, Inventory ekwipunek) {
        return new SadzarkaMenu(numer, ekwipunek, this);
    }

    @Override
    protected void loadAdditional(ValueInput wejscie) {
        super.loadAdditional(wejscie);
        przedmioty = NonNullList.withSize(POL, ItemStack.EMPTY);
        // Data without "uklad" counts as layout 1 and goes through the old-layout branch; the
        // slots were cleared just above, so anything not read stays empty.
        if (wejscie.getIntOr("uklad", 1) >= UKLAD) {
            // Sloty każdego pola pod własnym kluczem.
            for (int i = 0; i < MAKS_POL_SADZENIA; i++) {
                for (var wpis : wejscie.listOrEmpty("nasiona" + i, ItemStackWithSlot.CODEC)) {
                    // Entries whose slot lies outside 0..71 are skipped, so they cannot spill into
                    // the next field.
                    if (wpis.isValidInContainer(MIEJSC_NA_POLE)) {
                        przedmioty.set(poczatekPola(i) + wpis.slot(), wpis.stack());
                    }
                }
            }
        } else {
            // Każdy rząd starych 64 miejsc trafia na początek kolejnego pola.
            var stare = NonNullList.withSize(STARE_RZEDY * STARE_KOLUMNY, ItemStack.EMPTY);
            ContainerHelper.loadAllItems(wejscie, stare);
            for (int s = 0; s < stare.size(); s++) {
                if (!stare.get(s).isEmpty()) {
                    // Old slot s moves to field s / 8 at place s % 8; for example, slot 19 becomes
                    // field 2, place 3, which is index 147.
                    przedmioty.set(poczatekPola(s / STARE_KOLUMNY) + s % STARE_KOLUMNY, stare.get(s));
                }
            }
        }
        pola = new ArrayList<>(wejscie.read("pola", PoleSadzarki.KODEK.listOf()).orElse(List.of()));
        szybkosc = Math.clamp(wejscie.getIntOr("szybkosc", 0), 0, MNOZNIK.length - 1);
        // Runs after pola is read, so the open slots and accepted ids match the loaded fields.
        poZmianiePol();
    }

    @Override
    protected void saveAdditional(ValueOutput wyjscie) {
        super.saveAdditional(wyjscie);
        for (int i = 0; i < MAKS_POL_SADZENIA; i++) {
            var lista = wyjscie.list("nasiona" + i, ItemStackWithSlot.CODEC);
            for (int miejsce = 0; miejsce < MIEJSC_NA_POLE; miejsce++) {
                var stos = przedmioty.get(poczatekPola(i) + miejsce);
                if (!stos.isEmpty()) {
                    lista.add(new ItemStackWithSlot(miejsce, stos));
                }
            }
            if (lista.isEmpty()) {
                // Empty fields leave no key behind; on load, listOrEmpty reads a missing key as an
                // empty list.
                wyjscie.discard("nasiona" + i);
            }
        }
        // Written every time, so the next load always takes the per-field branch.
        wyjscie.putInt("uklad", UKLAD);
        wyjscie.store("pola", PoleSadzarki.KODEK.listOf(), List.copyOf(pola));
        wyjscie.putInt("szybkosc", szybkosc);
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder skladniki) {
        // super is not called, so only the custom name is written into the item's components.
        if (hasCustomName()) {
            skladniki.set(DataComponents.CUSTOM_NAME, getCustomName());
        }
    }
}
