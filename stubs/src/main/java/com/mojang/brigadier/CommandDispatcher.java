// Plain stand-in for the game's command library (brigadier): the command tree; parses, runs, explains and completes typed commands.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        return parseNodes(root, command, new CommandContextBuilder<>(source, root, command.getCursor()));
    }

    /** Literal children named by the next word; when none is, the argument children. */
    private static <S> List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        String word = space < 0 ? rest : rest.substring(0, space);
        List<CommandNode<S>> literals = new ArrayList<>();
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.getLiteral().equals(word)) literals.add(child);
            } else if (child instanceof ArgumentCommandNode<S, ?>) {
                arguments.add(child);
            }
        }
        return literals.isEmpty() ? arguments : literals;
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> soFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : relevant(node, original)) {
            if (!child.canUse(soFar.getSource())) continue;
            CommandContextBuilder<S> context = soFar.copy();
            StringReader reader = new StringReader(original);
            try {
                // A RuntimeException from a node's parse escapes here, where brigadier turns it
                // into a CommandSyntaxException and records it as that node's error.
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, context));
            } else {
                potentials.add(new ParseResults<>(context, reader, Map.of()));
            }
        }
        if (potentials.isEmpty()) {
            return new ParseResults<>(soFar, original, errors);
        }
        // A parse that read everything beats one that did not; one without errors beats one with.
        potentials.sort((a, b) -> {
            if (a.getReader().canRead() != b.getReader().canRead()) return a.getReader().canRead() ? 1 : -1;
            return Boolean.compare(!a.getExceptions().isEmpty(), !b.getExceptions().isEmpty());
        });
        return potentials.get(0);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Runs the parsed command; an unknown, incomplete or wrongly typed one throws. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getReader().canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (parse.getContext().getRange().isEmpty()) throw new CommandSyntaxException("Unknown command", parse.getReader());
            throw new CommandSyntaxException("Incorrect argument for command", parse.getReader());
        }
        CommandContextBuilder<S> context = parse.getContext();
        while (context.getChild() != null) context = context.getChild();
        if (context.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command", parse.getReader());
        return context.getCommand().run(context.build(parse.getReader().getString()));
    }

    /** How each usable child of the node goes on, one level further shown. */
    public Map<CommandNode<S>, String> getSmartUsage(CommandNode<S> node, S source) {
        // Goes down one level only; brigadier keeps descending while a node has a single usable
        // child, so its text for a long chain is longer.
        Map<CommandNode<S>, String> result = new LinkedHashMap<>();
        boolean optional = node.getCommand() != null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            String self = optional ? "[" + child.getUsageText() + "]" : child.getUsageText();
            List<String> next = new ArrayList<>();
            for (CommandNode<S> grandchild : child.getChildren()) {
                if (grandchild.canUse(source)) next.add(grandchild.getUsageText());
            }
            if (!next.isEmpty()) {
                boolean nextOptional = child.getCommand() != null;
                String inner = String.join("|", next);
                self += " " + (nextOptional ? "[" + inner + "]" : next.size() > 1 ? "(" + inner + ")" : inner);
            }
            result.put(child, self);
        }
        return result;
    }

    /** Completions for the text before the cursor, from the node the cursor is under. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContextBuilder<S> context = parse.getContext();
        SuggestionContext<S> at = context.findSuggestionContext(cursor);
        String full = parse.getReader().getString();
        String truncated = full.substring(0, cursor);
        int start = Math.min(at.startPos, cursor);
        List<Suggestions> all = new ArrayList<>();
        Collection<CommandNode<S>> children = at.parent.getChildren();
        for (CommandNode<S> child : children) {
            if (!child.canUse(context.getSource())) continue;
            try {
                // join blocks here until each child's suggestions are done, so the returned future
                // is always already complete; brigadier instead combines the futures and completes
                // later.
                all.add(child.listSuggestions(context.build(truncated), new SuggestionsBuilder(truncated, start)).join());
            } catch (CommandSyntaxException e) {
                // this child offers nothing for the text
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(full, all));
    }
}
