// Stand-in for NeoForge's IPayloadContext (not the real class): who a payload came to or from, and the main-thread queue.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving client's player, or the sending ServerPlayer on the server. */
    Player player();

    /** Runs the task; this host has a single thread, so it runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
