// Plain stand-in for the game's (or its loader's) net.minecraft.client.input.KeyEvent: only what TalriVo calls.
package net.minecraft.client.input;

/** A key press: SDL/HID scancode in {@code key} (Enter 40, Esc 41, Backspace 42, Tab 43), modifier bits (1 shift, 2 ctrl). */
public record KeyEvent(int key, int scancode, int modifiers) {
    public static final int SHIFT = 1;
    public static final int CONTROL = 2;

    public KeyEvent(int key) {
        this(key, key, 0);
    }

    public boolean hasShiftDown() {
        return (modifiers & SHIFT) != 0;
    }

    public boolean hasControlDown() {
        return (modifiers & CONTROL) != 0;
    }

    /** Enter or the keypad's Enter. */
    public boolean isConfirmation() {
        return key == 40 || key == 88;
    }

    /** Ctrl+C (HID scancode of C is 6). */
    public boolean isCopy() {
        return hasControlDown() && key == 6;
    }

    /** Ctrl+V (HID scancode of V is 25). */
    public boolean isPaste() {
        return hasControlDown() && key == 25;
    }
}
