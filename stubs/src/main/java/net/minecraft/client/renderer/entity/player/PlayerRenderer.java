// Stand-in for Minecraft: net.minecraft.client.renderer.entity.player.PlayerRenderer, written from the calls of this project; not the real class.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.player.Player;

/** Draws players (nothing here); it holds the player model. */
public class PlayerRenderer {
    private final PlayerModel<Player> model = new PlayerModel<>();

    public PlayerModel<Player> getModel() { return model; }
}
