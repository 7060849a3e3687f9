// Stand-in for Minecraft: net.minecraft.client.KeyMapping, written from the calls of this project; not the real class.
package net.minecraft.client;

public class KeyMapping {
}
