// Stand-in for Brigadier: com.mojang.brigadier.builder.LiteralArgumentBuilder, written from the calls of this project; not the real class.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<T> {
}
