// Plain stand-in for the game's net.minecraft.client.gui.components.toasts.SystemToast: a titled message; one per id is shown.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast {
    private final SystemToastId id;
    private Component title;
    private Component message;

    private SystemToast(SystemToastId id, Component title, Component message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    /** The kind of a toast: a new toast of a shown kind replaces that toast's text. */
    public static class SystemToastId {
        public final long displayTime;

        public SystemToastId(long displayTime) {
            this.displayTime = displayTime;
        }
    }

    public static void addOrUpdate(ToastManager manager, SystemToastId id, Component title, Component message) {
        for (Object toast : manager.toasts()) {
            if (toast instanceof SystemToast shown && shown.id == id) {
                // Only the text changes here, unlike the game, whose update also restarts the
                // toast's display time.
                shown.title = title;
                shown.message = message;
                return;
            }
        }
        manager.addToast(new SystemToast(id, title, message));
    }

    @Override
    public String toString() {
        return title.getString() + ": " + message.getString();
    }
}
