// Stand-in for Minecraft: net.minecraft.core.registries.BuiltInRegistries, written from the calls of this project; not the real class.
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
