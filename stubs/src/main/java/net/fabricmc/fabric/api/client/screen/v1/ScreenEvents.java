// Plain stand-in for the loader API's ScreenEvents: after a screen's init (all screens), after its drawing and on its removal (per screen).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    /**
     * Only AFTER_INIT is offered here, whereas Fabric's ScreenEvents also has BEFORE_INIT, fired
     * before a screen's init runs.
     */
    public static final Event<AfterInit> AFTER_INIT = Event.create(listeners -> (client, screen, width, height) -> {
        for (AfterInit l : listeners) l.afterInit(client, screen, width, height);
    });

    private static final Map<Screen, Event<AfterExtract>> AFTER_EXTRACT = new WeakHashMap<>();
    private static final Map<Screen, Event<Remove>> REMOVE = new WeakHashMap<>();

    private ScreenEvents() {
    }

    public static synchronized Event<AfterExtract> afterExtract(Screen screen) {
        return AFTER_EXTRACT.computeIfAbsent(screen, s -> Event.create(listeners -> (sc, graphics, mouseX, mouseY, tickDelta) -> {
            for (AfterExtract l : listeners) l.afterExtract(sc, graphics, mouseX, mouseY, tickDelta);
        }));
    }

    public static synchronized Event<Remove> remove(Screen screen) {
        return REMOVE.computeIfAbsent(screen, s -> Event.create(listeners -> sc -> {
            for (Remove l : listeners) l.onRemove(sc);
        }));
    }

    /** Screen side: a screen (re)built drops its own listeners, then AFTER_INIT runs (and may add them again). */
    public static void initialised(Minecraft client, Screen screen, int width, int height) {
        synchronized (ScreenEvents.class) {
            AFTER_EXTRACT.remove(screen);
            REMOVE.remove(screen);
        }
        AFTER_INIT.invoker().afterInit(client, screen, width, height);
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterExtract {
        void afterExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    public interface Remove {
        void onRemove(Screen screen);
    }
}
