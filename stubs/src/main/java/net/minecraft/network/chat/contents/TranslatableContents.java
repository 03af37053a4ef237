// Plain stand-in for the game's net.minecraft.network.chat.contents.TranslatableContents: a translation key with args.
package net.minecraft.network.chat.contents;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

/** No language is loaded here: the text is the fallback (or the key) with %s / %n$s filled by the args. */
public final class TranslatableContents implements ComponentContents {
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public String getFallback() {
        return fallback;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && key.equals(t.key) && java.util.Objects.equals(fallback, t.fallback)
                && java.util.Arrays.equals(args, t.args);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(key, fallback, java.util.Arrays.hashCode(args));
    }

    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        String pattern = fallback != null ? fallback : key;
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '%' && i + 1 < pattern.length()) {
                int j = i + 1;
                int index = -1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j > i + 1 && j + 2 < pattern.length() + 1 && pattern.startsWith("$s", j)) {
                    index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                    j += 2;
                } else if (pattern.charAt(i + 1) == 's') {
                    index = next++;
                    j = i + 2;
                } else if (pattern.charAt(i + 1) == '%') {
                    sb.append('%');
                    i++;
                    continue;
                }
                if (index >= 0) {
                    // An index past the args gives "null" here; the game treats such a pattern as
                    // broken and shows it raw.
                    Object a = index < args.length ? args[index] : null;
                    // Args are flattened into one string, so their own styles and piece breaks are
                    // lost; the game walks them as separate pieces.
                    sb.append(a instanceof Component comp ? comp.getString() : String.valueOf(a));
                    i = j - 1;
                    continue;
                }
            }
            sb.append(c);
        }
        return consumer.accept(sb.toString());
    }
}
