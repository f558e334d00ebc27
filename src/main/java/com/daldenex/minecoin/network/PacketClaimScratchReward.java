/*
 * Carries one int slot index from client to server. STREAM_CODEC writes and reads just that int,
 * and handle passes it, with the sending player, to ScratchServerEngine.claimReward on the main
 * server thread.
 */
package com.daldenex.minecoin.network;

import com.daldenex.minecoin.scratch.ScratchServerEngine;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client to server: claims the rewards of the sender's active scratch card.
 */
public record PacketClaimScratchReward(int slotIndex) implements CustomPacketPayload {

    public static final Type<PacketClaimScratchReward> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "claim_scratch_reward"));

    /**
     * The writer and reader must match: a single int each way, so any new field has to be added to
     * both lambdas in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketClaimScratchReward> STREAM_CODEC =
            StreamCodec.of(
                (buf, pkt) -> buf.writeInt(pkt.slotIndex),
                buf -> new PacketClaimScratchReward(buf.readInt())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketClaimScratchReward pkt, IPayloadContext ctx) {
        // The engine pays only the sender's own pending card, once.
        ctx.enqueueWork(() -> {
            // A sender that is not a ServerPlayer gets nothing.
            if (ctx.player() instanceof ServerPlayer player) {
                ScratchServerEngine.claimReward(player, pkt.slotIndex);
            }
        });
    }
}
