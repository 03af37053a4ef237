// Plain stand-in for the game's command library (brigadier): a node of the command tree with its children, command and requirement.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    /**
     * Brigadier's node also takes a redirect target, redirect modifier and forks flag; this stub
     * has none of them.
     */
    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /** A child of the same name is merged: its command (if any) and its children are taken over. */
    public void addChild(CommandNode<S> node) {
        // Brigadier throws UnsupportedOperationException when the added node is a RootCommandNode;
        // this stub has no such check and stores or merges it like any other node.
        CommandNode<S> same = children.get(node.getName());
        if (same == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.command != null) same.command = node.command;
        for (CommandNode<S> grandchild : node.getChildren()) same.addChild(grandchild);
    }

    public abstract String getName();

    public abstract String getUsageText();

    public abstract void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException;

    public abstract CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException;
}
