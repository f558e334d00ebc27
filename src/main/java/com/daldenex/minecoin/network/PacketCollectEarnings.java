/*
 * Carries an empty client request to the server, where the handler, queued onto the main thread,
 * looks up the server's AuctionSavedData and asks it to pay out the sending player's earnings.
 */
package com.daldenex.minecoin.network;

import com.daldenex.minecoin.auction.AuctionSavedData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: the catalog's "Cobrar" button. Pays out the sender's earnings from sales made
 * while offline. The packet carries no data.
 */
public record PacketCollectEarnings() implements CustomPacketPayload {

    public static final Type<PacketCollectEarnings> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "collect_auction_earnings"));

    /**
     * A unit codec writes no bytes and decodes every packet to the same single instance, which
     * works because the record has no fields.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketCollectEarnings> STREAM_CODEC =
            StreamCodec.unit(new PacketCollectEarnings());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketCollectEarnings pkt, IPayloadContext ctx) {
        // enqueueWork moves the body from the network thread onto the main server thread before
        // the saved data is touched.
        ctx.enqueueWork(() -> {
            // ctx.player() is the sender; if it is not a ServerPlayer, nothing is collected.
            if (ctx.player() instanceof ServerPlayer player) {
                AuctionSavedData.get(player.server).collectEarnings(player);
            }
        });
    }
}
