// Stand-in for Brigadier: com.mojang.brigadier.arguments.LongArgumentType, written from the calls of this project; not the real class.
package com.mojang.brigadier.arguments;

public class LongArgumentType {
}
