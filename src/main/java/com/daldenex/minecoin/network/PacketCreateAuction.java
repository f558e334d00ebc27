package com.daldenex.minecoin.network;

import com.daldenex.minecoin.auction.AuctionSavedData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: lists the item in an inventory slot for the given price. A slot index of -1
 * means the main-hand item.
 */
public record PacketCreateAuction(int slotIndex, int price) implements CustomPacketPayload {

    public static final Type<PacketCreateAuction> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "create_auction"));

    public static final StreamCodec<FriendlyByteBuf, PacketCreateAuction> STREAM_CODEC =
            CustomPacketPayload.codec(PacketCreateAuction::write, PacketCreateAuction::new);

    public PacketCreateAuction(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readInt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeInt(slotIndex);
        buf.writeInt(price);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketCreateAuction pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                // createListing checks the price and the slot, and answers with its own messages.
                AuctionSavedData.get(player.server).createListing(player, pkt.slotIndex(), pkt.price());
            }
        });
    }
}
