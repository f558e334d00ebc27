package com.daldenex.minecoin.item;

import com.daldenex.minecoin.auction.AuctionSavedData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Catálogo de Subastas: the only way into the auction house. Using it asks the server for the
 * current listings, and the answer opens AuctionMainScreen on the client.
 */
public class AuctionCatalogItem extends Item {

    public AuctionCatalogItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server holds the auction data; it answers with PacketOpenAuctionGui.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            AuctionSavedData.get(serverPlayer.server).syncToPlayer(serverPlayer);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
