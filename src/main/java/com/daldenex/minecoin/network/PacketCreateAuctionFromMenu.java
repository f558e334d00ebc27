/*
 * Client-to-server payload that carries only an asking price. The item comes from the server's own
 * view of the sender's open sell menu, so the client never names the item being listed. The codec
 * writes the price as a single int, and the FriendlyByteBuf constructor reads it back the same
 * way.
 */
package com.daldenex.minecoin.network;

import com.daldenex.minecoin.auction.AuctionSavedData;
import com.daldenex.minecoin.menu.AuctionSellMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: creates an auction listing directly from the AuctionSellMenu's sell container.
 *
 * The server reads the item from the menu's sellContainer slot 0, removes it,
 * and calls createListingDirect to post it — no item on-hand needed.
 */
public record PacketCreateAuctionFromMenu(int price) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketCreateAuctionFromMenu> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "create_auction_from_menu"));

    public static final StreamCodec<FriendlyByteBuf, PacketCreateAuctionFromMenu> STREAM_CODEC =
            CustomPacketPayload.codec(PacketCreateAuctionFromMenu::write, PacketCreateAuctionFromMenu::new);

    public PacketCreateAuctionFromMenu(FriendlyByteBuf buf) {
        this(buf.readInt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeInt(price);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PacketCreateAuctionFromMenu pkt, IPayloadContext ctx) {
        // Work is moved from the network thread to the server main thread, where the menu and the
        // saved auction data are accessed.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // The packet is ignored unless the sender still has an AuctionSellMenu open, so one
            // that arrives after the menu closed lists nothing.
            if (!(player.containerMenu instanceof AuctionSellMenu menu)) return;

            ItemStack toSell = menu.getSellContainer().getItem(0);
            if (toSell.isEmpty()) return;
            // A price of zero or below is dropped, and the item stays in the slot.
            if (pkt.price() <= 0) return;

            // Copy first, then clear the slot
            ItemStack saved = toSell.copy();
            menu.getSellContainer().setItem(0, ItemStack.EMPTY);
            // The sell slot is already empty when the menu closes, while the copy goes to the new
            // listing.
            player.closeContainer();
            AuctionSavedData.get(player.server).createListingDirect(player, saved, pkt.price());
        });
    }
}
