// Plain stand-in for the game's command library (brigadier): a cursor over the typed command.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    /** Letters, digits and _ - . + up to the next other character. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && allowedInUnquoted(peek())) skip();
        return string.substring(start, cursor);
    }

    public static boolean allowedInUnquoted(char c) {
        // Any Unicode letter or digit passes here, while brigadier accepts only ASCII letters and
        // digits besides _ - . +.
        return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+';
    }

}
