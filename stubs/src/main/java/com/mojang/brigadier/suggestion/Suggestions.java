// Plain stand-in for the game's command library (brigadier): the completions for one span, sorted.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.context.StringRange;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

    private final StringRange range;
    private final List<Suggestion> list;

    public Suggestions(StringRange range, List<Suggestion> list) {
        this.range = range;
        this.list = list;
    }

    public StringRange getRange() {
        return range;
    }

    public List<Suggestion> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** All completions together, over the widest span, without repeats, by text. */
    public static Suggestions merge(String input, List<Suggestions> all) {
        // The span comes from each group's own range, while brigadier takes it from the single
        // suggestions' ranges, and brigadier hands back a lone group unchanged instead of
        // rebuilding it.
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (Suggestions s : all) {
            if (s.isEmpty()) continue;
            start = Math.min(start, s.range.getStart());
            end = Math.max(end, s.range.getEnd());
        }
        if (start == Integer.MAX_VALUE) return EMPTY;
        StringRange range = StringRange.between(start, end);
        Map<String, Suggestion> texts = new LinkedHashMap<>();
        for (Suggestions s : all) {
            for (Suggestion one : s.list) {
                String text = input.substring(start, one.getRange().getStart()) + one.getText()
                        + input.substring(one.getRange().getEnd(), end);
                texts.putIfAbsent(text, new Suggestion(range, text));
            }
        }
        List<Suggestion> sorted = new ArrayList<>(texts.values());
        sorted.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        return new Suggestions(range, sorted);
    }
}
