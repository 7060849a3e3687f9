// Stand-in for Minecraft: net.minecraft.world.item.component.CustomData, written from the calls of this project; not the real class.
package net.minecraft.world.item.component;

public class CustomData {
}
