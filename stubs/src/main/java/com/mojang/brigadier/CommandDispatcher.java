// Stand-in for Mojang brigadier (not served here): the command tree, parsing and running commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return (LiteralCommandNode<S>) root.getChild(build.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // A leading slash is stripped here; Brigadier's own execute keeps it as part of the input.
        StringReader reader = new StringReader(input.startsWith("/") ? input.substring(1) : input);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw UNKNOWN_ARGUMENT.create();
                reader.skip();
            }
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                // The first usable child that parses is taken; Brigadier tries every child and
                // ranks the results.
                if (child.canUse(source) && child.parse(reader)) {
                    next = child;
                    break;
                }
            }
            if (next == null) throw (node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).create();
            node = next;
        }
        if (node.getCommand() == null) throw UNKNOWN_COMMAND.create();
        return node.getCommand().run(new CommandContext<>(source, input));
    }
}
