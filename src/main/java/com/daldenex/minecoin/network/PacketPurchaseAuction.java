/*
 * Sends one listing UUID from client to server, where the handler, queued onto the main thread,
 * passes it with the sending player to AuctionSavedData.purchaseListing. write and the buffer
 * constructor are the two halves of STREAM_CODEC and must read and write the same fields in the
 * same order.
 */
package com.daldenex.minecoin.network;

import com.daldenex.minecoin.auction.AuctionSavedData;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: buys the listing with the given id. AuctionSavedData checks the buyer's
 * money and pays the seller.
 */
public record PacketPurchaseAuction(UUID listingId) implements CustomPacketPayload {

    public static final Type<PacketPurchaseAuction> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "purchase_auction"));

    /**
     * Built from write as the encoder and the buffer constructor as the decoder.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketPurchaseAuction> STREAM_CODEC =
            CustomPacketPayload.codec(PacketPurchaseAuction::write, PacketPurchaseAuction::new);

    public PacketPurchaseAuction(FriendlyByteBuf buf) {
        // Reads the UUID that write put into the buffer, its only field.
        this(buf.readUUID());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(listingId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * The handler does no checks of its own; the id reaches purchaseListing exactly as the client
     * sent it.
     */
    public static void handle(PacketPurchaseAuction pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Only a ServerPlayer sender triggers the purchase; any other context player is
            // ignored.
            if (ctx.player() instanceof ServerPlayer player) {
                AuctionSavedData.get(player.server).purchaseListing(player, pkt.listingId());
            }
        });
    }
}
