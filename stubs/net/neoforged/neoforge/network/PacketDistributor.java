// Stand-in for NeoForge's PacketDistributor (not the real class): delivers payloads in-process through their codecs.
package net.neoforged.neoforge.network;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** From the current client to its player's server twin. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) throw new IllegalStateException("No client player to send " + payload.type().id() + " from");
        ServerPlayer sender = mc.player.getServerPlayer();
        // Unlike NeoForge, which writes the payload to the connection for the other side to handle
        // later, this stub encodes and decodes it at once and runs the handler before returning.
        deliver(payload, true, sender);
        for (CustomPacketPayload p : payloads) deliver(p, true, sender);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        toClient(player, payload);
        for (CustomPacketPayload p : payloads) toClient(player, p);
    }

    /** Every player on the server receives it (no chunk tracking in this host). */
    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunkPos, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer sp : List.copyOf(level.getServer().getPlayerList().getPlayers())) sendToPlayer(sp, payload, payloads);
    }

    private static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.select(player);
        // NeoForge sends only the payload, but this stub also makes the client player's inventory
        // match the server player's before the handler runs.
        mc.player.getInventory().replaceWith(player.getInventory());
        deliver(payload, false, mc.player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toServer, Player receiverSide) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) PayloadRegistrar.get(payload.type().id());
        if (reg == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        if (toServer ? !reg.toServer() : !reg.toClient()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to the " + (toServer ? "server" : "client"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        reg.codec().encode(buf, (T) payload);
        T copy = reg.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        reg.handler().handle(copy, new Context(receiverSide, toServer));
    }

    private record Context(Player player, boolean isServerbound) implements IPayloadContext {
        @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
