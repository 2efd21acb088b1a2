// Stand-in for brigadier's ArgumentBuilder (brigadier is not served here): a node of the command
// tree with its children and its command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    /** Whether the word fits this node; an argument node stores the parsed value. */
    protected abstract boolean accepts(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    @SuppressWarnings("unchecked")
    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** The child the word leads to, or null. */
    public ArgumentBuilder<S, ?> child(String word, Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> c : children) {
            if (c.accepts(word, arguments)) {
                return c;
            }
        }
        return null;
    }
}
