// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.components.Tooltip: only what TalriVo calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A widget's hover text. */
public class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }

    public Component message() {
        return message;
    }
}
