// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.MenuScreens: only what TalriVo calls.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Which screen opens for which menu type. */
public final class MenuScreens {
    @FunctionalInterface
    public interface ScreenConstructor<M, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    // The game's own menus and their screens.
    static {
        // Only these six menu types get a screen in this stub, unlike the game, which registers
        // one for each of its own menus; create gives null for any other type.
        register(MenuType.GENERIC_9x1, net.minecraft.client.gui.screens.inventory.ContainerScreen::new);
        register(MenuType.GENERIC_9x2, net.minecraft.client.gui.screens.inventory.ContainerScreen::new);
        register(MenuType.GENERIC_9x3, net.minecraft.client.gui.screens.inventory.ContainerScreen::new);
        register(MenuType.HOPPER, net.minecraft.client.gui.screens.inventory.HopperScreen::new);
        register(MenuType.FURNACE, net.minecraft.client.gui.screens.inventory.FurnaceScreen::new);
        register(MenuType.CRAFTER_3x3, net.minecraft.client.gui.screens.inventory.CrafterScreen::new);
    }

    private MenuScreens() {
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) {
            throw new IllegalStateException("Duplicate screen registration for " + type);
        }
    }

    /** The registered screen over the menu, or null when its type has none. */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> Screen create(MenuType<M> type, M menu, Inventory inventory, Component title) {
        ScreenConstructor<M, ?> c = (ScreenConstructor<M, ?>) SCREENS.get(type);
        return c == null ? null : c.create(menu, inventory, title);
    }
}
