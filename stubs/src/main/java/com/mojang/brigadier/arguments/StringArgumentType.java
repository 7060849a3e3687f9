// Stand-in for Brigadier: com.mojang.brigadier.arguments.StringArgumentType, written from the calls of this project; not the real class.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
}
