// Stand-in for Minecraft: net.minecraft.commands.CommandSourceStack, written from the calls of this project; not the real class.
package net.minecraft.commands;

public class CommandSourceStack {
}
