/*
 * Client-to-server request that sets a recycler's auto mode to an explicit value. The codec writes
 * the position and then the flag, and reads them back in that same order, so any new field must be
 * added at the same place on both sides. handle runs on the server thread, drops requests for
 * unloaded or out-of-reach blocks, and passes the flag to setAutoMode on a matching recycler.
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

public record PacketToggleRecyclerAuto(BlockPos pos, boolean autoMode) implements CustomPacketPayload {

    public static final Type<PacketToggleRecyclerAuto> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("minecoin", "toggle_recycler_auto"));

    public static final StreamCodec<FriendlyByteBuf, PacketToggleRecyclerAuto> STREAM_CODEC =
            StreamCodec.of(
                    (buf, packet) -> {
                        buf.writeBlockPos(packet.pos);
                        buf.writeBoolean(packet.autoMode);
                    },
                    buf -> new PacketToggleRecyclerAuto(buf.readBlockPos(), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketToggleRecyclerAuto packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Same loaded-and-reachable guard as the shred packet, applied before any block
                // entity lookup.
                if (!player.level().isLoaded(packet.pos) || !player.canInteractWithBlock(packet.pos, 4.0)) {
                    return;
                }
                BlockEntity be = player.level().getBlockEntity(packet.pos);
                if (be instanceof RecyclerBlockEntity recycler) {
                    // Because the packet carries the target value instead of a flip, a duplicated
                    // packet sets the same state again rather than undoing it.
                    recycler.setAutoMode(packet.autoMode);
                }
            }
        });
    }
}
