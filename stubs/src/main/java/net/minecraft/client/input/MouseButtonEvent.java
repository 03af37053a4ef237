// Plain stand-in for the game's (or its loader's) net.minecraft.client.input.MouseButtonEvent: only what TalriVo calls.
package net.minecraft.client.input;

/** A mouse button at a GUI position; buttons in SDL numbering (1 main click, 2 middle, 3 right click); modifier bits as in KeyEvent. */
public record MouseButtonEvent(double x, double y, int button, int modifiers) {
    public MouseButtonEvent(double x, double y, int button) {
        this(x, y, button, 0);
    }

    public boolean hasShiftDown() {
        return (modifiers & KeyEvent.SHIFT) != 0;
    }
}
