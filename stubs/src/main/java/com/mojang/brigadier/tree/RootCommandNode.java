// Stand-in for Brigadier: com.mojang.brigadier.tree.RootCommandNode, written from the calls of this project; not the real class.
package com.mojang.brigadier.tree;

/** The root of a dispatcher's tree: it holds the registered commands. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, s -> true, null);
    }

    @Override
    public String getName() { return ""; }
}
