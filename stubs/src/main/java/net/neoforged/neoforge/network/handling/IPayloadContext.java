// Stand-in for NeoForge: net.neoforged.neoforge.network.handling.IPayloadContext, written from the calls of this project; not the real class.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** What a payload handler gets with the payload: the player on the receiving side, and the main thread. */
public interface IPayloadContext {
    /** The sending ServerPlayer for a payload to the server; the client's LocalPlayer for one to the client. */
    Player player();

    /**
     * Runs the task on the main thread; here every payload is handled on it, so the task runs at once
     * (what it throws reaches PacketDistributor, which logs it).
     */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
