// Plain stand-in for the game's (or its loader's) net.minecraft.world.inventory.MenuType: only what TalriVo calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

/** A kind of menu and how the client makes one. */
public class MenuType<T> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = new MenuType<>((n, e) -> new ChestMenu(MenuType.GENERIC_9x1, n, e, 1), null);
    public static final MenuType<ChestMenu> GENERIC_9x2 = new MenuType<>((n, e) -> new ChestMenu(MenuType.GENERIC_9x2, n, e, 2), null);
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>((n, e) -> new ChestMenu(MenuType.GENERIC_9x3, n, e, 3), null);
    public static final MenuType<HopperMenu> HOPPER = new MenuType<>(HopperMenu::new, null);
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>(FurnaceMenu::new, null);
    public static final MenuType<CrafterMenu> CRAFTER_3x3 = new MenuType<>(CrafterMenu::new, null);

    private final MenuSupplier<T> fabryka;

    /**
     * The second argument is ignored here; in the game it holds the feature flags the menu type
     * requires.
     */
    public MenuType(MenuSupplier<T> fabryka, Object cechy) {
        this.fabryka = fabryka;
    }

    public T create(int numer, Inventory ekwipunek) {
        return fabryka.create(numer, ekwipunek);
    }

    @FunctionalInterface
    public interface MenuSupplier<T> {
        T create(int numer, Inventory ekwipunek);
    }
}
