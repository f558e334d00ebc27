/*
 * Opens the mission admin panel for operators. A server-side use checks permission level 2, then
 * sends the active missions from BountySavedData to that player, where PacketOpenBountyAdminScreen
 * shows them.
 */
package com.daldenex.minecoin.bounty;

import com.daldenex.minecoin.bounty.network.PacketOpenBountyAdminScreen;
import com.daldenex.minecoin.network.ModNetwork;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Opens the mission admin panel for operators (permission level 2); anyone else is refused.
 */
public class BountyAdminBookItem extends Item {

    public BountyAdminBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The permission check and the packet run only on the server; the client only returns the
        // sided result.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            if (!serverPlayer.hasPermissions(2)) {
                serverPlayer.displayClientMessage(Component.literal("§c❌ Solo los administradores pueden usar este libro."), true);
                // A refused use fails and sends nothing, so a non-operator never receives the
                // mission list.
                return InteractionResultHolder.fail(stack);
            }
            ModNetwork.sendToPlayer(serverPlayer,
                    new PacketOpenBountyAdminScreen(BountySavedData.get(serverPlayer.server).getActiveServerMissions()));
        }
        // Success on the client and consume on the server, so the hand swings once.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
