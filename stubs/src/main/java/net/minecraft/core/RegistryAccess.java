// Stand-in for Minecraft: net.minecraft.core.RegistryAccess, written from the calls of this project; not the real class.
package net.minecraft.core;

public class RegistryAccess {
}
