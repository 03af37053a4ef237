/*
 * Separates the sixteen legacy colour codes from the format codes and reset, by whether a
 * formatting carries a colour value.
 */
package talrivo.client;

import net.minecraft.ChatFormatting;

/** Legacy § codes: tells the sixteen colour codes from the format codes and reset. */
public final class LegacyColors {

    private LegacyColors() {
    }

    /** True for a colour code (§0–§f), false for §k §l §m §n §o and §r. */
    public static boolean isColour(ChatFormatting formatting) {
        return formatting.getColor() != null;
    }
}
