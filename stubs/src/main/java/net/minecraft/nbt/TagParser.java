// Plain stand-in for the game's (or its loader's) net.minecraft.nbt.TagParser: only what TalriVo calls.
package net.minecraft.nbt;

/**
 * Reads the tag text form: {key:value,...}, [a,b,...], [I;1,2] / [L;1,2] / [B;1,2], "quoted" or 'quoted'
 * or bare strings, numbers with an optional b/s/l/f/d suffix, true/false. Bad text throws
 * IllegalArgumentException.
 */
public final class TagParser {
    private final String s;
    private int i;

    private TagParser(String s) {
        this.s = s;
    }

    /** The whole text must be one compound. */
    public static CompoundTag parseCompoundFully(String text) {
        TagParser p = new TagParser(text);
        p.spacje();
        if (!(p.wartosc() instanceof CompoundTag c)) throw p.blad("Expected a compound");
        p.spacje();
        if (p.i != text.length()) throw p.blad("Trailing data");
        return c;
    }

    private IllegalArgumentException blad(String co) {
        // Bad text throws IllegalArgumentException here; the game's parseCompoundFully throws
        // Brigadier's CommandSyntaxException.
        return new IllegalArgumentException(co + " at " + i + ": " + s);
    }

    private void spacje() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private boolean jest(char c) {
        spacje();
        if (i < s.length() && s.charAt(i) == c) {
            i++;
            return true;
        }
        return false;
    }

    private void oczekuj(char c) {
        if (!jest(c)) throw blad("Expected '" + c + "'");
    }

    private Tag wartosc() {
        spacje();
        if (i >= s.length()) throw blad("Expected a value");
        char c = s.charAt(i);
        if (c == '{') return compound();
        if (c == '[') return lista();
        if (c == '"' || c == '\'') return StringTag.valueOf(cytat());
        return goly(slowo());
    }

    private CompoundTag compound() {
        oczekuj('{');
        CompoundTag tag = new CompoundTag();
        if (jest('}')) return tag;
        do {
            spacje();
            String klucz = i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'') ? cytat() : slowo();
            if (klucz.isEmpty()) throw blad("Expected a key");
            oczekuj(':');
            tag.put(klucz, wartosc());
        } while (jest(','));
        oczekuj('}');
        return tag;
    }

    private Tag lista() {
        oczekuj('[');
        spacje();
        if (i + 1 < s.length() && s.charAt(i + 1) == ';' && "BIL".indexOf(s.charAt(i)) >= 0) {
            char typ = s.charAt(i);
            i += 2;
            java.util.List<Number> liczby = new java.util.ArrayList<>();
            if (!jest(']')) {
                do {
                    if (!(goly(slowo()) instanceof CompoundTag.NumericTag n && n.value() instanceof Number liczba)) {
                        throw blad("Expected a number");
                    }
                    liczby.add(liczba);
                } while (jest(','));
                oczekuj(']');
            }
            return switch (typ) {
                case 'I' -> new CompoundTag.NumericTag(liczby.stream().mapToInt(Number::intValue).toArray());
                case 'L' -> new CompoundTag.NumericTag(liczby.stream().mapToLong(Number::longValue).toArray());
                default -> {
                    byte[] b = new byte[liczby.size()];
                    for (int k = 0; k < b.length; k++) b[k] = liczby.get(k).byteValue();
                    yield new CompoundTag.NumericTag(b);
                }
            };
        }
        ListTag tag = new ListTag();
        if (jest(']')) return tag;
        do {
            tag.add(wartosc());
        } while (jest(','));
        oczekuj(']');
        return tag;
    }

    private String cytat() {
        char q = s.charAt(i++);
        StringBuilder b = new StringBuilder();
        while (i < s.length() && s.charAt(i) != q) {
            char c = s.charAt(i++);
            // Any character after a backslash is kept as itself, so \n gives a plain n, which the
            // game's parser does not do.
            if (c == '\\' && i < s.length()) c = s.charAt(i++);
            b.append(c);
        }
        if (i >= s.length()) throw blad("Unclosed string");
        i++;
        return b.toString();
    }

    private String slowo() {
        spacje();
        int od = i;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_-.+".indexOf(s.charAt(i)) >= 0)) i++;
        return s.substring(od, i);
    }

    /** A bare word: a number (by its suffix), true/false as a byte, else a string. */
    private Tag goly(String w) {
        if (w.isEmpty()) throw blad("Expected a value");
        if (w.equals("true") || w.equals("false")) return new CompoundTag.NumericTag((byte) (w.equals("true") ? 1 : 0));
        try {
            char k = Character.toLowerCase(w.charAt(w.length() - 1));
            String bez = w.substring(0, w.length() - 1);
            return new CompoundTag.NumericTag(switch (k) {
                case 'b' -> (Object) Byte.parseByte(bez);
                case 's' -> Short.parseShort(bez);
                case 'l' -> Long.parseLong(bez);
                case 'f' -> Float.parseFloat(bez);
                case 'd' -> Double.parseDouble(bez);
                default -> w.contains(".") || w.contains("e") || w.contains("E") ? Double.parseDouble(w) : Integer.parseInt(w);
            });
        } catch (NumberFormatException e) {
            return StringTag.valueOf(w);
        }
    }
}
