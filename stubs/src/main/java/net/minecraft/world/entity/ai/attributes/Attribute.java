// Stand-in for Minecraft: net.minecraft.world.entity.ai.attributes.Attribute, written from the calls of this project; not the real class.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
