// Plain stand-in for the game's net.minecraft.util.FormattedCharSink: gets one styled character at a time.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int index, Style style, int codepoint);
}
