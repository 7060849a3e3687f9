// Stand-in for Minecraft: net.minecraft.core.component.DataComponents, written from the calls of this project; not the real class.
package net.minecraft.core.component;

public class DataComponents {
}
