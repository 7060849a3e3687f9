// Stand-in for Minecraft: net.minecraft.world.entity.player.Abilities, written from the calls of this project; not the real class.
package net.minecraft.world.entity.player;

/** What a player's game mode allows. */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean instabuild;
}
