// Stand-in for Minecraft: net.minecraft.client.renderer.entity.EntityRenderDispatcher, written from the calls of this project; not the real class.
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
