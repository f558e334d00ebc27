package com.daldenex.minecoin.exchanger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Intercambiador de Monedas. Right-click opens CoinExchangerMenu; the block entity holds the coins
 * and does the exchanges.
 */
public class CoinExchangerBlock extends Block implements EntityBlock {

    public CoinExchangerBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        // The client only reports success; the menu is opened on the server.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof CoinExchangerBlockEntity exchanger) {
            // The position goes to the client with the menu, where CoinExchangerMenu reads it.
            serverPlayer.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return Component.translatable("block.minecoin.coin_exchanger");
                }

                @Nullable
                @Override
                public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player menuPlayer) {
                    return new CoinExchangerMenu(containerId, playerInventory, exchanger);
                }
            }, pos);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Runs on the server whenever the state at pos changes. The coins drop only when the block
     * itself goes, not on a change to another state of the same block, and before super removes
     * the block entity.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof CoinExchangerBlockEntity exchanger) {
            exchanger.dropContentsOnBreak(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoinExchangerBlockEntity(pos, state);
    }
}
