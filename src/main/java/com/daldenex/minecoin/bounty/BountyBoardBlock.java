/*
 * A bounty board block that faces the horizontal direction it was placed from. A right-click sends
 * the board built on the server to the clicking player. Right-clicks with an item fall through to
 * useWithoutItem, so the board opens the same way whatever the player holds. Each placed board
 * gets a BountyBoardBlockEntity, but what it shows is read from the shared BountySavedData.
 */
package com.daldenex.minecoin.bounty;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The bounty board. Right-clicking it sends the player the board (bounties, active missions and
 * their own progress) from BountySavedData.
 */
public class BountyBoardBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Reuses the parent's horizontal facing property, which HorizontalDirectionalBlock also uses
     * for rotation and mirroring.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    public BountyBoardBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH applies only to states made without a placement context; placed boards take the
        // direction from getStateForPlacement.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return null;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be added here, or the setValue in the constructor would throw for a property
        // the state does not have.
        builder.add(FACING);
    }

    /**
     * Example: a player looking east places the board with FACING west, so its front points back
     * at them.
     */
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player who placed it.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Holding an item never blocks the board.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        // The board is built on the server and arrives on the client as a packet.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            // Reading the player's progress while building the packet also applies any pending
            // daily or weekly mission reset.
            BountySavedData.get(serverPlayer.server).syncToPlayer(serverPlayer);
        }
        // Success on the client and consume on the server, so the arm swings once per click.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BountyBoardBlockEntity(pos, state);
    }
}
