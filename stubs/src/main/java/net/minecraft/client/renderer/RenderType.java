// Stand-in for Minecraft: net.minecraft.client.renderer.RenderType, written from the calls of this project; not the real class.
package net.minecraft.client.renderer;

public class RenderType {
    public static class CompositeState {
    }
}
