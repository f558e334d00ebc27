/*
 * Two-cell recycler block: placement reserves the cell above, setPlacedBy fills that cell with the
 * UPPER half, and getLowerPos maps either half to the LOWER cell, the only one that creates a
 * RecyclerBlockEntity. When a player breaks either half, the block entity's contents drop first
 * and then the other half is cleared. Using either half opens a RecyclerMenu bound to the lower
 * cell's block entity. The server-side ticker calls the block entity's tick, and
 * RecyclerBlockEntity.registerCapabilities uses getLowerPos so hoppers on the upper half reach the
 * same storage.
 */
package com.daldenex.minecoin.recycler;

import com.mojang.serialization.MapCodec;
import com.daldenex.minecoin.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Reciclador de 1x2 bloques (vertical). Only the lower half holds the block entity; clicks, drops
 * and hopper access on the upper half are routed to it.
 */
public class RecyclerBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public RecyclerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is LOWER, so only a state set to UPPER on purpose is treated as the top half
        // without a block entity.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return null;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // MODEL draws both halves from their baked block models; no block entity renderer is
        // needed.
        return RenderShape.MODEL;
    }

    /**
     * The lower half, where the block entity sits, for either half.
     */
    public static BlockPos getLowerPos(BlockState state, BlockPos pos) {
        // For example, an upper half at y=65 maps to y=64, and a lower half returns its own
        // position unchanged.
        return state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        // Both cells must be free and the upper one below the build limit; null cancels the
        // placement.
        if (pos.getY() >= level.getMaxBuildHeight() - 1 || !level.getBlockState(pos.above()).canBeReplaced(context)) {
            return null;
        }
        // El frente mira hacia el jugador que lo coloca
        return this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(HALF, DoubleBlockHalf.LOWER);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
            ItemStack stack) {
        // Flag 3 updates neighbours and syncs to clients; the upper half copies FACING from the
        // placed lower state.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Drops and the removal of the other half happen only on the server; the client just sees
        // the results.
        if (!level.isClientSide) {
            BlockPos lowerPos = getLowerPos(state, pos);
            // Contents come out of the lower half before either cell is removed.
            if (level.getBlockEntity(lowerPos) instanceof RecyclerBlockEntity recycler) {
                recycler.dropContents(level, lowerPos);
            }
            // The other half goes without drops (flag 35); event 2001 still plays its break effect.
            BlockPos otherPos = state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos.above();
            BlockState other = level.getBlockState(otherPos);
            // The is(this) check means an already missing or replaced other half is left alone.
            if (other.is(this)) {
                level.setBlock(otherPos, Blocks.AIR.defaultBlockState(), 35);
                level.levelEvent(player, 2001, otherPos, Block.getId(other));
            }
        }
        // The clicked cell itself is removed afterwards by the normal break process.
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Holding scrap never blocks the menu.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (level.isClientSide) {
            // On the client this returns success at once so the hand swings; the menu arrives from
            // the server.
            return InteractionResult.SUCCESS;
        }
        BlockPos lowerPos = getLowerPos(state, pos);
        // Clicks on either half resolve to the same lower block entity, so both open the same
        // inventory.
        if (level.getBlockEntity(lowerPos) instanceof RecyclerBlockEntity recycler && player instanceof ServerPlayer serverPlayer) {
            // The lower position goes to the client with the menu; RecyclerMenu reads it to find
            // the block entity.
            serverPlayer.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return Component.literal("Reciclador");
                }

                @Override
                public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player menuPlayer) {
                    // On the server the menu holds the recycler instance itself.
                    return new RecyclerMenu(containerId, playerInventory, recycler);
                }
            }, lowerPos);
        }
        // CONSUME is returned even when no block entity is found, so the click never passes
        // through to anything else.
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Returning null for the upper half keeps a single block entity per machine, which every
        // lookup reaches through getLowerPos.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? new RecyclerBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server only: the client reads the countdown and auto mode through the menu.
        if (level.isClientSide || type != ModBlockEntities.RECYCLER.get()) {
            return null;
        }
        // The cast is sound because the type check above only lets RECYCLER block entities
        // through.
        return (lvl, pos, st, be) -> ((RecyclerBlockEntity) be).tick();
    }
}
