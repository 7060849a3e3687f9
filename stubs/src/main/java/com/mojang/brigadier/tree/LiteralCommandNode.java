// Stand-in for Brigadier: com.mojang.brigadier.tree.LiteralCommandNode, written from the calls of this project; not the real class.
package com.mojang.brigadier.tree;

public class LiteralCommandNode<T> {
}
