// Stand-in for Minecraft: net.minecraft.client.renderer.texture.OverlayTexture, written from the calls of this project; not the real class.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** Packed overlay coordinates (u 0, v 10): no hurt tint, no white flash. */
    public static final int NO_OVERLAY = 10 << 16;
}
