// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents: only what TalriVo calls.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

/** Per screen: listeners that may stop a click, release or wheel turn before the screen gets it (all must allow). */
public final class ScreenMouseEvents {
    /**
     * Unlike Fabric API, which makes these per-screen events anew each time the screen is
     * initialised, these maps are not cleared by ScreenEvents.initialised, so listeners added in
     * AFTER_INIT pile up on each rebuild.
     */
    private static final Map<Screen, Event<AllowMouseClick>> CLICK = new WeakHashMap<>();
    private static final Map<Screen, Event<AllowMouseRelease>> RELEASE = new WeakHashMap<>();
    private static final Map<Screen, Event<AllowMouseScroll>> SCROLL = new WeakHashMap<>();

    private ScreenMouseEvents() {
    }

    public static synchronized Event<AllowMouseClick> allowMouseClick(Screen screen) {
        return CLICK.computeIfAbsent(screen, s -> Event.create(listeners -> (sc, event) -> {
            for (AllowMouseClick l : listeners) if (!l.allowMouseClick(sc, event)) return false;
            return true;
        }));
    }

    public static synchronized Event<AllowMouseRelease> allowMouseRelease(Screen screen) {
        return RELEASE.computeIfAbsent(screen, s -> Event.create(listeners -> (sc, event) -> {
            for (AllowMouseRelease l : listeners) if (!l.allowMouseRelease(sc, event)) return false;
            return true;
        }));
    }

    public static synchronized Event<AllowMouseScroll> allowMouseScroll(Screen screen) {
        return SCROLL.computeIfAbsent(screen, s -> Event.create(listeners -> (sc, mx, my, dx, dy) -> {
            for (AllowMouseScroll l : listeners) if (!l.allowMouseScroll(sc, mx, my, dx, dy)) return false;
            return true;
        }));
    }

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(Screen screen, MouseButtonEvent event);
    }

    @FunctionalInterface
    public interface AllowMouseRelease {
        boolean allowMouseRelease(Screen screen, MouseButtonEvent event);
    }

    @FunctionalInterface
    public interface AllowMouseScroll {
        boolean allowMouseScroll(Screen screen, double mouseX, double mouseY, double scrollX, double scrollY);
    }
}
