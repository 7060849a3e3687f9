// Stand-in for Brigadier: com.mojang.brigadier.arguments.DoubleArgumentType, written from the calls of this project; not the real class.
package com.mojang.brigadier.arguments;

public class DoubleArgumentType {
}
