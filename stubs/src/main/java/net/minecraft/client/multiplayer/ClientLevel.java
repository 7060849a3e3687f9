// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientLevel, written from the calls of this project; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The client's copy of the world the local player is in. On the integrated client the server's level
 * is at hand, so a block the client holds no copy of is read from it (the game syncs it by chunks), and
 * so are the entities in it other than players (the game sends entities to its clients; here the client holds only its own player).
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

    @Override
    public java.util.List<net.minecraft.world.entity.Entity> getEntities(net.minecraft.world.entity.Entity except, net.minecraft.world.phys.AABB area,
                                                                      java.util.function.Predicate<? super net.minecraft.world.entity.Entity> filter) {
        java.util.List<net.minecraft.world.entity.Entity> found = super.getEntities(except, area, filter);
        if (server != null) found.addAll(server.getEntities(except, area, e -> !(e instanceof net.minecraft.world.entity.player.Player) && filter.test(e)));
        return found;
    }

    /** The game keeps the client's time in step with the server's; the integrated client reads the server level's. */
    @Override
    public long getGameTime() {
        return server != null ? server.getGameTime() : super.getGameTime();
    }
}
