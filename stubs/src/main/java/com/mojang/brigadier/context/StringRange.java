// Plain stand-in for the game's command library (brigadier): a span [start, end) of the input.
package com.mojang.brigadier.context;

public record StringRange(int start, int end) {
    public static StringRange at(int pos) {
        return new StringRange(pos, pos);
    }

    public static StringRange between(int start, int end) {
        return new StringRange(start, end);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String get(String input) {
        return input.substring(start, end);
    }

    public boolean isEmpty() {
        return start == end;
    }
}
