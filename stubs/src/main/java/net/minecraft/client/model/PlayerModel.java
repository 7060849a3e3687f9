// Stand-in for Minecraft: net.minecraft.client.model.PlayerModel, written from the calls of this project; not the real class.
package net.minecraft.client.model;

public class PlayerModel<T> {
}
