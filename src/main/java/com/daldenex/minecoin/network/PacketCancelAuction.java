/*
 * Carries one listing UUID from client to server. STREAM_CODEC turns the packet to and from bytes
 * through write and the buffer constructor, and handle passes the id, together with the sending
 * player, to AuctionSavedData on the server thread.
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
 * Client → Server: cancels the listing with the given id and gives its item back. Only the
 * seller or a level-2 operator may do so; AuctionSavedData checks that.
 */
public record PacketCancelAuction(UUID listingId) implements CustomPacketPayload {

    public static final Type<PacketCancelAuction> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "cancel_auction"));

    /**
     * write and the buffer constructor must read and write the same fields in the same order: one
     * UUID.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketCancelAuction> STREAM_CODEC =
            CustomPacketPayload.codec(PacketCancelAuction::write, PacketCancelAuction::new);

    public PacketCancelAuction(FriendlyByteBuf buf) {
        this(buf.readUUID());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(listingId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketCancelAuction pkt, IPayloadContext ctx) {
        // enqueueWork runs the cancel on the main server thread, where the saved auction data is
        // used, not on the network thread.
        ctx.enqueueWork(() -> {
            // A sender that is not a ServerPlayer is ignored.
            if (ctx.player() instanceof ServerPlayer player) {
                AuctionSavedData.get(player.server).cancelListing(player, pkt.listingId());
            }
        });
    }
}
