// Stand-in for Mojang brigadier (not served here): the root of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, s -> true);
    }

    @Override public String getName() { return ""; }
    @Override public boolean parse(StringReader reader) { return true; }
}
