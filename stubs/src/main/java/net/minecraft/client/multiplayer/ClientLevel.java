// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientLevel, written from the calls of this project; not the real class.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
