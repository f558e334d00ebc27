/*
 * Client-to-server request to run the recycler at a given block position. STREAM_CODEC sends only
 * the position. handle runs on the server's main thread and rejects the request unless the chunk
 * is loaded and the player can reach the block. It then calls shred() on the block entity if that
 * entity is a recycler.
 */
package com.daldenex.minecoin.recycler.network;

import com.daldenex.minecoin.recycler.RecyclerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketShredRecycler(BlockPos pos) implements CustomPacketPayload {

    public static final Type<PacketShredRecycler> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("minecoin", "shred_recycler"));

    public static final StreamCodec<FriendlyByteBuf, PacketShredRecycler> STREAM_CODEC =
            StreamCodec.of(
                    (buf, packet) -> buf.writeBlockPos(packet.pos),
                    buf -> new PacketShredRecycler(buf.readBlockPos()));

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketShredRecycler packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Both checks run before getBlockEntity, so an unloaded or out-of-reach position
                // is never looked up; 4.0 is the distance argument given to canInteractWithBlock.
                if (!player.level().isLoaded(packet.pos) || !player.canInteractWithBlock(packet.pos, 4.0)) {
                    return;
                }
                BlockEntity be = player.level().getBlockEntity(packet.pos);
                if (be instanceof RecyclerBlockEntity recycler) {
                    recycler.shred();
                }
            }
        });
    }
}
