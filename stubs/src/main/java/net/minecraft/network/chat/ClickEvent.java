// Plain stand-in for the game's net.minecraft.network.chat.ClickEvent: what a click on a chat fragment does.
package net.minecraft.network.chat;

public interface ClickEvent {
    /** Runs the command (or sends the text) when clicked. */
    record RunCommand(String command) implements ClickEvent {
    }

}
