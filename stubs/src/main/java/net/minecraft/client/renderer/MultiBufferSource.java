// Stand-in for Minecraft: net.minecraft.client.renderer.MultiBufferSource, written from the calls of this project; not the real class.
package net.minecraft.client.renderer;

public class MultiBufferSource {
    public static class BufferSource {
    }
}
