// Stand-in for Mojang brigadier (not served here): a command tree node matching a fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    @Override
    public boolean parse(StringReader reader) {
        int end = reader.getCursor() + literal.length();
        String s = reader.getString();
        if (s.startsWith(literal, reader.getCursor()) && (end == s.length() || s.charAt(end) == ' ')) {
            reader.setCursor(end);
            return true;
        }
        return false;
    }
}
