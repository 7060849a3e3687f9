// Stand-in for Minecraft: net.minecraft.client.renderer.entity.EntityRenderer, written from the calls of this project; not the real class.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T> {
}
