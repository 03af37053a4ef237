// Plain stand-in for the game's net.minecraft.client.StringSplitter: breaks text into lines of a given width (the Font's widths).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.IntUnaryOperator;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Word wrap: a line breaks at the last space that fits (the space is dropped), a word wider than the line is cut. */
public class StringSplitter {
    /**
     * Widths here are whole pixels for each code point and ignore the style, while the game's
     * splitter measures each character as a float width that takes its style into account.
     */
    private final IntUnaryOperator charWidth;

    public StringSplitter(IntUnaryOperator charWidth) {
        this.charWidth = charWidth;
    }

    public List<FormattedText> splitLines(String text, int width, Style style) {
        return splitLines(FormattedText.of(text), width, style);
    }

    public List<FormattedText> splitLines(FormattedText text, int width, Style style) {
        List<Integer> cps = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        text.visit((s, piece) -> {
            piece.codePoints().forEach(cp -> {
                cps.add(cp);
                styles.add(s);
            });
            return Optional.empty();
        }, style);
        List<FormattedText> lines = new ArrayList<>();
        int start = 0;
        while (start < cps.size()) {
            int w = 0;
            int end = start;
            int lastSpace = -1;
            boolean newline = false;
            while (end < cps.size()) {
                int cp = cps.get(end);
                if (cp == '\n') {
                    newline = true;
                    break;
                }
                int cw = charWidth.applyAsInt(cp);
                if (w + cw > width && end > start) {
                    break;
                }
                if (cp == ' ') {
                    lastSpace = end;
                }
                w += cw;
                end++;
            }
            int next;
            if (newline) {
                next = end + 1;
            } else if (end < cps.size() && lastSpace > start) {
                end = lastSpace;
                next = lastSpace + 1;
            } else {
                next = end;
            }
            lines.add(line(cps.subList(start, end), styles.subList(start, end)));
            start = next;
        }
        if (lines.isEmpty()) {
            lines.add(FormattedText.of(""));
        }
        return lines;
    }

    /** The style of the character under the width, or null outside the text. */
    public Style componentStyleAtWidth(FormattedCharSequence text, int width) {
        Style[] found = {null};
        int[] x = {0};
        text.accept((i, style, cp) -> {
            x[0] += charWidth.applyAsInt(cp);
            if (width >= 0 && width < x[0]) {
                found[0] = style;
                return false;
            }
            return true;
        });
        return found[0];
    }

    private static FormattedText line(List<Integer> cps, List<Style> styles) {
        List<String> texts = new ArrayList<>();
        List<Style> runStyles = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        Style current = null;
        for (int i = 0; i < cps.size(); i++) {
            if (current != null && !styles.get(i).equals(current)) {
                texts.add(sb.toString());
                runStyles.add(current);
                sb.setLength(0);
            }
            current = styles.get(i);
            sb.appendCodePoint(cps.get(i));
        }
        if (current != null) {
            texts.add(sb.toString());
            runStyles.add(current);
        }
        return new FormattedText() {
            @Override
            public <T> Optional<T> visit(ContentConsumer<T> consumer) {
                for (String t : texts) {
                    Optional<T> r = consumer.accept(t);
                    if (r.isPresent()) return r;
                }
                return Optional.empty();
            }

            @Override
            public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
                for (int i = 0; i < texts.size(); i++) {
                    Optional<T> r = consumer.accept(runStyles.get(i).applyTo(parent), texts.get(i));
                    if (r.isPresent()) return r;
                }
                return Optional.empty();
            }
        };
    }
}
