// Stand-in for brigadier's CommandDispatcher (brigadier is not served here): walks the registered
// tree word by word and runs the command of the node the input ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    /** A command registered again under the same literal replaces the earlier tree. */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split(" +");
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = roots.get(words[0]);
        for (int i = 1; node != null && i < words.length; i++) {
            node = node.child(words[i], arguments);
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
