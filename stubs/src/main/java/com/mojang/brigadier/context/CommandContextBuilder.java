// Plain stand-in for the game's command library (brigadier): the context as the parse builds it, node by node.
package com.mojang.brigadier.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContextBuilder<S> {
    private final S source;
    private final CommandNode<S> rootNode;
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private Command<S> command;
    /**
     * Never set in this stub, which has no withChild, so it stays null and execute and
     * findSuggestionContext never follow it; brigadier's builder sets it for redirected commands.
     */
    private CommandContextBuilder<S> child;
    private StringRange range;

    public CommandContextBuilder(S source, CommandNode<S> rootNode, int start) {
        this.source = source;
        this.rootNode = rootNode;
        this.range = StringRange.at(start);
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, rootNode, range.getStart());
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        copy.child = child;
        copy.range = range;
        return copy;
    }

    public S getSource() {
        return source;
    }

    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) {
        arguments.put(name, argument);
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node, StringRange nodeRange) {
        nodes.add(new ParsedCommandNode<>(node, nodeRange));
        range = StringRange.between(Math.min(range.getStart(), nodeRange.getStart()), Math.max(range.getEnd(), nodeRange.getEnd()));
        return this;
    }

    public CommandContextBuilder<S> getChild() {
        return child;
    }

    public List<ParsedCommandNode<S>> getNodes() {
        return nodes;
    }

    public Command<S> getCommand() {
        return command;
    }

    public StringRange getRange() {
        return range;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, new LinkedHashMap<>(arguments), List.copyOf(nodes));
    }

    /** The node whose children are offered at the cursor, and where the offered text starts. */
    public SuggestionContext<S> findSuggestionContext(int cursor) {
        if (range.getStart() > cursor) throw new IllegalStateException("Can't find node before cursor");
        if (range.getEnd() < cursor) {
            if (child != null) return child.findSuggestionContext(cursor);
            if (!nodes.isEmpty()) {
                ParsedCommandNode<S> last = nodes.get(nodes.size() - 1);
                return new SuggestionContext<>(last.getNode(), last.getRange().getEnd() + 1);
            }
            return new SuggestionContext<>(rootNode, range.getStart());
        }
        CommandNode<S> previous = rootNode;
        for (ParsedCommandNode<S> node : nodes) {
            if (node.getRange().getStart() <= cursor && cursor <= node.getRange().getEnd()) {
                return new SuggestionContext<>(previous, node.getRange().getStart());
            }
            previous = node.getNode();
        }
        return new SuggestionContext<>(previous, range.getStart());
    }
}
