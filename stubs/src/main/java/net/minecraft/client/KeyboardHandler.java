// Plain stand-in for the game's (or its loader's) net.minecraft.client.KeyboardHandler: only what TalriVo calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    /** The system clipboard's text (the host's console has no real one). */
    private String clipboard = "";
    /** Modifier bits of the last key event (KeyEvent.SHIFT, KeyEvent.CONTROL). */
    private int modifiers;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        clipboard = text == null ? "" : text;
    }

    public boolean shiftDown() {
        return (modifiers & KeyEvent.SHIFT) != 0;
    }

    /**
     * A key's press, repeat or release (GLFW action codes). With a screen open a press or repeat
     * goes to it; otherwise the key mappings bound to the key follow it, and a press counts a click.
     */
    public void keyPress(long window, int action, KeyEvent event) {
        modifiers = action == GLFW.GLFW_RELEASE ? 0 : event.modifiers();
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            if (action != GLFW.GLFW_RELEASE) screen.keyPressed(event);
            return;
        }
        InputConstants.Key key = InputConstants.getKey(event);
        KeyMapping.set(key, action != GLFW.GLFW_RELEASE);
        if (action == GLFW.GLFW_PRESS) KeyMapping.click(key);
    }
}
