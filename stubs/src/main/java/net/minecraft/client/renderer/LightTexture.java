// Stand-in for Minecraft: net.minecraft.client.renderer.LightTexture, written from the calls of this project; not the real class.
package net.minecraft.client.renderer;

public class LightTexture {
}
