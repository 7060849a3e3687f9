// Stand-in for Minecraft: net.minecraft.client.renderer.RenderStateShard, written from the calls of this project; not the real class.
package net.minecraft.client.renderer;

public class RenderStateShard {
    public static class LineStateShard {
    }
}
