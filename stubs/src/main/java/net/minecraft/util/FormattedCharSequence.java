// Plain stand-in for the game's net.minecraft.util.FormattedCharSequence: characters with styles, fed to a sink.
package net.minecraft.util;

import java.util.List;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Feeds each character; stops (returning false) when the sink returns false. */
    boolean accept(FormattedCharSink sink);

    /**
     * Unlike the game, which passes each character's char index and handles § formatting codes,
     * this stub numbers code points from zero and passes every character through unchanged.
     */
    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0, n = 0; i < text.length(); n++) {
                int cp = text.codePointAt(i);
                if (!sink.accept(n, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
        return sink -> {
            for (FormattedCharSequence p : parts) {
                if (!p.accept(sink)) return false;
            }
            return true;
        };
    }

    /** The plain characters (the stand-in keeps drawn text as a string). */
    static String plain(FormattedCharSequence seq) {
        StringBuilder sb = new StringBuilder();
        seq.accept((i, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return sb.toString();
    }
}
