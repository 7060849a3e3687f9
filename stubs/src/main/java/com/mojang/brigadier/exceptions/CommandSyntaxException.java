// Stand-in for Brigadier: com.mojang.brigadier.exceptions.CommandSyntaxException, written from the calls of this project; not the real class.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends java.lang.Throwable {
}
