// Plain stand-in for the game's toast manager: the toasts shown, kept in order.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

public class ToastManager {
    private final List<Object> toasts = new ArrayList<>();

    public void addToast(Object toast) {
        // Toasts are kept forever here, unlike the game's, which expire.
        toasts.add(toast);
    }

    public List<Object> toasts() {
        return toasts;
    }
}
