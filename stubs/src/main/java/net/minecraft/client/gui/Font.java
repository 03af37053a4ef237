// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.Font: only what TalriVo calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Text measuring with a plain fixed-width font: 6 px a character, 4 px a space, 9 px a line. */
public class Font {
    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter(Font::charWidth);

    static int charWidth(int codepoint) {
        return codepoint == ' ' ? 4 : 6;
    }

    public int width(String text) {
        return text == null ? 0 : text.codePoints().map(Font::charWidth).sum();
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(FormattedCharSequence.plain(text));
    }

    /** The longest start of the text that fits in the width. */
    public String plainSubstrByWidth(String text, int width) {
        int w = 0;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            w += charWidth(cp);
            if (w > width) {
                break;
            }
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }

    public StringSplitter getSplitter() {
        return splitter;
    }

    /** The text wrapped to the width, each line keeping its styles. */
    public List<FormattedCharSequence> split(FormattedText text, int width) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (FormattedText line : splitter.splitLines(text, width, Style.EMPTY)) {
            List<FormattedCharSequence> parts = new ArrayList<>();
            line.visit((style, piece) -> {
                parts.add(FormattedCharSequence.forward(piece, style));
                return Optional.empty();
            }, Style.EMPTY);
            out.add(FormattedCharSequence.composite(parts));
        }
        return out;
    }
}
