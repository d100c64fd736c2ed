// Stand-in for Mojang brigadier (not served here): a node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    public boolean canUse(S source) { return requirement.test(source); }

    public abstract String getName();

    // Reads this node's word at the reader's cursor, or leaves the cursor and answers false.
    public abstract boolean parse(StringReader reader);

    /**
     * This accepts a RootCommandNode as a child. Brigadier throws UnsupportedOperationException
     * for one.
     */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> child = children.get(node.getName());
        if (child == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) child.command = node.getCommand();
        for (CommandNode<S> grandchild : node.getChildren()) child.addChild(grandchild);
    }
}
