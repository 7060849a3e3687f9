// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientLevel, written from the calls of this project; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The client's copy of the world the local player is in. On the integrated client the server's level
 * is at hand, so a block the client holds no copy of is read from it (the game syncs it by chunks).
 */
public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(ResourceKey<Level> dimension, Level server) {
        super(true, dimension);
        this.server = server;
    }

    @Override
    public net.minecraft.world.level.block.state.BlockState getBlockState(net.minecraft.core.BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState own = super.getBlockState(pos);
        return own.isAir() && server != null ? server.getBlockState(pos) : own;
    }

    /** The game keeps the client's time in step with the server's; the integrated client reads the server level's. */
    @Override
    public long getGameTime() {
        return server != null ? server.getGameTime() : super.getGameTime();
    }
}
