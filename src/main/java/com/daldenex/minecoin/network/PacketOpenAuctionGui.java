package com.daldenex.minecoin.network;

import com.daldenex.minecoin.auction.AuctionListing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → Client: the active listings plus the receiving player's unclaimed earnings. Every
 * change to the auction data answers with this packet, which (re)opens the catalog screen.
 */
public record PacketOpenAuctionGui(List<AuctionListing> listings, int unclaimedEarnings) implements CustomPacketPayload {

    public static final Type<PacketOpenAuctionGui> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "open_auction_gui"));

    /**
     * RegistryFriendlyByteBuf is needed because AuctionListing encodes its item stack with the
     * registry-aware item codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketOpenAuctionGui> STREAM_CODEC =
            StreamCodec.of((buf, pkt) -> pkt.write(buf), PacketOpenAuctionGui::new);

    public PacketOpenAuctionGui(RegistryFriendlyByteBuf buf) {
        // The listings come first, then the earnings, as write emits them.
        this(readListings(buf), buf.readInt());
    }

    public void write(RegistryFriendlyByteBuf buf) {
        // A VarInt count followed by each listing.
        buf.writeVarInt(listings.size());
        for (AuctionListing listing : listings) listing.encode(buf);
        buf.writeInt(unclaimedEarnings);
    }

    private static List<AuctionListing> readListings(RegistryFriendlyByteBuf buf) {
        int size = buf.readVarInt();
        List<AuctionListing> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(AuctionListing.decode(buf));
        return list;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketOpenAuctionGui pkt, IPayloadContext ctx) {
        // Screens are only touched on the client's main thread.
        ctx.enqueueWork(() -> ClientPayloadHandler.openAuctionMainScreen(pkt.listings(), pkt.unclaimedEarnings()));
    }
}
