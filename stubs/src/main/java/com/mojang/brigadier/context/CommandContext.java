// Plain stand-in for the game's command library (brigadier): what a running command gets: source, input and parsed arguments.
package com.mojang.brigadier.context;

import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final List<ParsedCommandNode<S>> nodes;

    public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments,
            List<ParsedCommandNode<S>> nodes) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.nodes = nodes;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A mismatch throws ClassCastException, and int.class always fails; brigadier maps
        // primitives to wrappers and throws IllegalArgumentException.
        return type.cast(argument.result());
    }
}
