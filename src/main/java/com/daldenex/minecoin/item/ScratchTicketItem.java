package com.daldenex.minecoin.item;

import com.daldenex.minecoin.scratch.ScratchServerEngine;
import com.daldenex.minecoin.scratch.ScratchType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A scratch ticket of one ScratchType. Using it spends the ticket and starts a card on the server.
 */
public class ScratchTicketItem extends Item {

    private final ScratchType type;

    public ScratchTicketItem(ScratchType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            int slotIndex = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : 40;
            // The card is rolled and sent whole right now, so the ticket is spent now; leaving the
            // screen without claiming forfeits it.
            stack.shrink(1);
            ScratchServerEngine.startSession(serverPlayer, type, slotIndex);
        }
        return InteractionResultHolder.success(stack);
    }
}
