// Stand-in for Minecraft: net.minecraft.client.renderer.LightTexture, written from the calls of this project; not the real class.
package net.minecraft.client.renderer;

public class LightTexture {
    /** Block light 15 and sky light 15, packed. */
    public static final int FULL_BRIGHT = 15 << 4 | 15 << 20;
}
