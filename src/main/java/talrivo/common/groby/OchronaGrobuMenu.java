/*
 * Provides a menu with no slots whose only action is passing button clicks to the Obsluga handler
 * given at construction. Instances built through TYP get a handler that returns false for every
 * button, so any real effect depends on the handler passed by code that constructs the menu
 * directly. zarejestruj puts TYP into the menu registry.
 */
package talrivo.common.groby;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

/**
 * Menu ekranu „Ochrona grobu”. Klikniecia przyciskow przekazuje do {@link Obsluga}.
 */
@IPNIgnore
public final class OchronaGrobuMenu extends AbstractContainerMenu {

    public static final int SZEROKOSC = 256;
    public static final int Z_KONTA = 1;
    public static final long[] KWOTY = {100, 1000, 10000};

    /**
     * The factory ignores the inventory and installs a handler that rejects every button.
     */
    public static final MenuType<OchronaGrobuMenu> TYP = new MenuType<>(
            (numer, ekwipunek) -> new OchronaGrobuMenu(numer, ekwipunek, (g, p) -> false),
            FeatureFlags.VANILLA_SET);

    public interface Obsluga {
        boolean przycisk(Player gracz, int przycisk);
    }

    private final Obsluga obsluga;

    public OchronaGrobuMenu(int numer, Inventory ekwipunek, Obsluga obsluga) {
        super(TYP, numer);
        this.obsluga = obsluga;
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU, Identifier.fromNamespaceAndPath("talrivo", "ochrona_grobu"), TYP);
    }

    @Override
    public boolean clickMenuButton(Player gracz, int numer) {
        return obsluga.przycisk(gracz, numer);
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int numer) {
        // No slots are ever added, so a shift-click has nothing to move.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player gracz) {
        // Always true, so the menu is never closed for being invalid.
        return true;
    }
}
