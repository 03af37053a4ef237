// Plain stand-in for the game's net.minecraft.gizmos.TextGizmo: only its text style.
package net.minecraft.gizmos;

public class TextGizmo {
    /** Colour, centring and scale of a text gizmo. */
    public record Style(int color, boolean centered, float scale) {
        public static Style forColorAndCentered(int color) {
            return new Style(color, true, 1.0F);
        }

        public Style withScale(float scale) {
            return new Style(color, centered, scale);
        }
    }
}
