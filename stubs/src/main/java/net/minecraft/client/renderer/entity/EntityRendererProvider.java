// Stand-in for Minecraft: net.minecraft.client.renderer.entity.EntityRendererProvider, written from the calls of this project; not the real class.
package net.minecraft.client.renderer.entity;

public class EntityRendererProvider {
    public static class Context {
    }
}
