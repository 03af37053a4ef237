// Plain stand-in for the game's com.mojang.blaze3d.platform.InputConstants: keys (SDL/HID scancodes) and mouse buttons.
package com.mojang.blaze3d.platform;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class InputConstants {
    public enum Type {
        KEYSYM, MOUSE
    }

    /** A key or mouse button; equal when type and code are equal. */
    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }

        public Component getDisplayName() {
            return Component.literal(name());
        }

        /**
         * Names come from fixed HID scancode ranges in this stub (4 is A, 30 is 1). The game's Key
         * uses GLFW key codes and translated names instead.
         */
        private String name() {
            if (this.equals(UNKNOWN)) return "brak";
            if (type == Type.MOUSE) return "Mysz " + value;
            if (value >= 4 && value <= 29) return String.valueOf((char) ('A' + value - 4));
            if (value >= 30 && value <= 38) return String.valueOf((char) ('1' + value - 30));
            if (value >= 58 && value <= 69) return "F" + (value - 57);
            return switch (value) {
                case 39 -> "0";
                case 40 -> "Enter";
                case 41 -> "Esc";
                case 42 -> "Backspace";
                case 43 -> "Tab";
                case 44 -> "Spacja";
                case 224 -> "Lewy Ctrl";
                case 225 -> "Lewy Shift";
                case 226 -> "Lewy Alt";
                default -> "Klawisz " + value;
            };
        }
    }

    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);

    private InputConstants() {
    }

    public static Key getKey(KeyEvent event) {
        return new Key(Type.KEYSYM, event.key());
    }
}
