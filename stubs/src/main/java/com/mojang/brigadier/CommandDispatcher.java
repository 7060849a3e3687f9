// Stand-in for Brigadier: com.mojang.brigadier.CommandDispatcher, written from the calls of this project; not the real class.
package com.mojang.brigadier;

public class CommandDispatcher<T> {
}
