// Plain stand-in for the game's net.minecraft.network.chat.HoverEvent: what hovering a chat fragment shows.
package net.minecraft.network.chat;

public interface HoverEvent {
    /** Shows the text as a tooltip. */
    record ShowText(Component value) implements HoverEvent {
    }
}
