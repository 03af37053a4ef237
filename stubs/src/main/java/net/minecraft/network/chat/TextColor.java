// Plain stand-in for the game's net.minecraft.network.chat.TextColor: an RGB text colour.
package net.minecraft.network.chat;

/**
 * Keeps no colour name, while the game's TextColor also keeps names for its legacy formatting
 * colours.
 */
public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value & 0xFFFFFF;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb);
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor t && t.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.format("#%06X", value);
    }
}
