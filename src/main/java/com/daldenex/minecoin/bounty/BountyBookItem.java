/*
 * Opens the bounty board from the hand. A server-side use calls BountySavedData.syncToPlayer,
 * which sends the bounties, the active missions and the player's own progress, so no placed block
 * is needed.
 */
package com.daldenex.minecoin.bounty;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A portable bounty board: using it opens the same board as the block.
 */
public class BountyBookItem extends Item {

    public BountyBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client side only returns the sided result; the board data arrives later as a packet
        // from the server.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            BountySavedData.get(serverPlayer.server).syncToPlayer(serverPlayer);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
