/*
 * Carries an empty client request that makes the server open the sell menu for the sender. The
 * handler, queued onto the main thread, passes openMenu an anonymous MenuProvider whose title is a
 * fixed literal and whose createMenu builds an AuctionSellMenu from the container id and the
 * player's inventory. openMenu assigns the container id and tells the client to open the matching
 * screen.
 */
package com.daldenex.minecoin.network;

import com.daldenex.minecoin.menu.AuctionSellMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: the catalog's "Vender" button. Opens the AuctionSellMenu for the sender. The
 * packet carries no data.
 */
public record PacketOpenAuctionSell() implements CustomPacketPayload {

    public static final Type<PacketOpenAuctionSell> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "open_auction_sell"));

    /**
     * The record has no fields, so a unit codec writes nothing and always decodes to the same
     * instance.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketOpenAuctionSell> STREAM_CODEC =
            StreamCodec.unit(new PacketOpenAuctionSell());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PacketOpenAuctionSell pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Returns early when the sender is not a ServerPlayer, so no menu is opened.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            player.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return Component.literal("Nota de Subasta");
                }

                @Override
                public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player menuPlayer) {
                    // The menu is built from the container id and playerInventory only; no block
                    // position or other extra data is sent with it.
                    return new AuctionSellMenu(containerId, playerInventory);
                }
            });
        });
    }
}
