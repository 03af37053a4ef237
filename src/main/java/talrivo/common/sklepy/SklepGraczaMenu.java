package talrivo.common.sklepy;

import net.minecraft.core.BlockPos;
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
 * Menu ustawiania wzoru sklepu gracza: jeden slot wzoru (0) i ekwipunek gracza
 * (1..36).
 *
 * <p>Wzór to tylko kopia jednej sztuki — kliknięcie w slot wzoru niesionym
 * przedmiotem albo shift-klik na przedmiocie w ekwipunku ustawia wzór, nie
 * zabierając graczowi przedmiotu.
 */
@IPNIgnore
public final class SklepGraczaMenu extends AbstractContainerMenu {

    /** Indeks slotu wzoru. */
    public static final int WZOR = 0;

    /** Od tego slotu zaczyna się ekwipunek gracza (3 rzędy + hotbar). */
    public static final int EKWIPUNEK_OD = 1;

    /** Ile slotów ma menu — wzór + cały ekwipunek. */
    public static final int WSZYSTKICH = 1 + 27 + 9;

    /** Typ menu; po stronie klienta menu powstaje bez obsługi i z pustym wzorem. */
    public static final MenuType<SklepGraczaMenu> TYP = new MenuType<>(
            (id, inwent) -> new SklepGraczaMenu(id, inwent, new SimpleContainer(1),
                    null, BlockPos.ZERO),
            FeatureFlags.VANILLA_SET);

    /**
     * Holds a single item, the pattern. The constructor checks that the container has at least one
     * slot.
     */
    private final Container wzor;
    /** Reakcja serwera na menu; {@code null} po stronie klienta. */
    private final Obsluga obsluga;
    /** Pozycja sklepu. */
    private final BlockPos pozycja;

    /** Obsługa menu po stronie serwera. */
    public interface Obsluga {
        /** Czy menu jest wciąż ważne dla gracza. */
        boolean wazne(ServerPlayer gracz, SklepGraczaMenu menu);

        /** Wywoływane po zmianie wzoru. */
        default void wzorZmieniony(ServerPlayer gracz, SklepGraczaMenu menu) {
        }
    }

    public SklepGraczaMenu(int id, Inventory inwent, Container wzor,
                           Obsluga obsluga, BlockPos pozycja) {
        super(TYP, id);
        // Vanilla checkContainerSize throws if the container has fewer than 1 slot.
        checkContainerSize(wzor, 1);
        this.wzor = wzor;
        this.obsluga = obsluga;
        // An immutable copy, so a mutable position passed in cannot change the stored one later.
        this.pozycja = pozycja.immutable();

        // slot 0 — wzór
        addSlot(new PoleWzoru(wzor));

        // 3 rzędy ekwipunku (indeksy 9..35), potem hotbar (0..8)
        int x = 8, yInwent = 84, yHotbar = 142;
        // Menu slots 1..27 map to inventory 9..35, and menu slots 28..36 map to hotbar 0..8.
        // Together with slot 0 this must total WSZYSTKICH (37).
        for (int rząd = 0; rząd < 3; rząd++) {
            for (int kolumna = 0; kolumna < 9; kolumna++) {
                // 18-pixel grid. For example, row 1, column 2 is inventory index 20, drawn at (44,
                // 102).
                addSlot(new Slot(inwent, 9 + rząd * 9 + kolumna, x + kolumna * 18, yInwent + rząd * 18));
            }
        }
        for (int kolumna = 0; kolumna < 9; kolumna++) {
            addSlot(new Slot(inwent, kolumna, x + kolumna * 18, yHotbar));
        }
    }

    /** Rejestruje typ menu. Wołać raz przy starcie moda. */
    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU,
                Identifier.fromNamespaceAndPath("talrivo", "sklep_gracza"), TYP);
    }

    /** Kontener wzoru — {@code getItem(0)} to wzór. */
    public Container wzor() {
        return wzor;
    }

    /** Pozycja sklepu. */
    public BlockPos pozycja() {
        return pozycja;
    }

    @Override
    public void clicked(int indeks, int przycisk, ContainerInput rodzaj, Player gracz) {
        // Klonowanie jest zablokowane.
        if (rodzaj == ContainerInput.CLONE) {
            return;
        }
        // Slot 0 never reaches super.clicked. Any click type other than PICKUP or QUICK_MOVE on it
        // does nothing.
        if (indeks == WZOR) {
            if (rodzaj == ContainerInput.PICKUP || rodzaj == ContainerInput.QUICK_MOVE) {
                // Wzór to kopia jednej sztuki niesionego przedmiotu; pusta ręka czyści wzór.
                ItemStack niesiony = getCarried();
                // The carried stack is left as it is. Only a one-item copy goes into the pattern.
                wzor.setItem(0, niesiony.isEmpty()
                        ? ItemStack.EMPTY
                        : niesiony.copyWithCount(1));
                // Sends the new pattern to the client right away, before the handler is notified.
                broadcastChanges();
                wzorZmieniony(gracz);
            }
            return;
        }
        // Shift-klik w ekwipunku ustawia wzór z kopii jednej sztuki, nie przenosząc przedmiotu.
        if (rodzaj == ContainerInput.QUICK_MOVE && indeks >= EKWIPUNEK_OD && indeks < slots.size()) {
            ItemStack z = slots.get(indeks).getItem();
            if (!z.isEmpty()) {
                // The source slot is untouched. Shift-clicking an empty slot changes nothing.
                wzor.setItem(0, z.copyWithCount(1));
                broadcastChanges();
                wzorZmieniony(gracz);
            }
            return;
        }
        super.clicked(indeks, przycisk, rodzaj, gracz);
    }

    /** Powiadamia obsługę o zmianie wzoru (tylko po stronie serwera). */
    private void wzorZmieniony(Player gracz) {
        // Skipped on the client and when no handler was passed.
        if (obsluga != null && gracz instanceof ServerPlayer serwerowy) {
            obsluga.wzorZmieniony(serwerowy, this);
        }
    }

    /** Shift-klik nie przenosi przedmiotów — obsługuje go {@link #clicked}. */
    @Override
    public ItemStack quickMoveStack(Player gracz, int indeks) {
        // Returning EMPTY means that any vanilla quick-move path moves nothing.
        return ItemStack.EMPTY;
    }

    /** Do slotu wzoru nie można przeciągać. */
    @Override
    public boolean canDragTo(Slot slot) {
        // Drag-splitting can never spread items into the pattern slot.
        return slot.index != WZOR;
    }

    /** Podwójny klik nie zbiera przedmiotu ze slotu wzoru. */
    @Override
    public boolean canTakeItemForPickAll(ItemStack przyniesiony, Slot slot) {
        return slot.index != WZOR && super.canTakeItemForPickAll(przyniesiony, slot);
    }

    @Override
    public boolean stillValid(Player gracz) {
        // Po stronie klienta menu jest zawsze ważne.
        if (!(gracz instanceof ServerPlayer serwerowy)) {
            return true;
        }
        // On the server, a menu without a handler never closes by itself.
        return obsluga == null || obsluga.wazne(serwerowy, this);
    }

    /** Slot wzoru, którego gracz nie może bezpośrednio zmieniać. */
    private static final class PoleWzoru extends Slot {
        PoleWzoru(Container liczarz) {
            // Backed by container index 0 at pixel (8, 20).
            super(liczarz, 0, 8, 20);
        }

        @Override
        public boolean mayPlace(ItemStack itemStack) {
            // With all three overrides false, vanilla click logic can neither put nor take the
            // item. Only the setItem calls in clicked change it.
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
