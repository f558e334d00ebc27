/*
 * Block side of the piggy bank: it turns to face the player placing it, records that player as
 * owner, sends coin clicks to depositCoin and empty-hand clicks to pet, refuses to be broken by
 * anyone the block entity does not accept as owner, and has the block entity cash out when the
 * block goes. A ticker, attached on the server only, drives the block entity's daily tick. Owner
 * and coin state live in PiggyBankBlockEntity, which every method looks up with getBlockEntity at
 * the block's position.
 */
package com.daldenex.minecoin.piggybank;

import com.mojang.serialization.MapCodec;
import com.daldenex.minecoin.item.CoinItem;
import com.daldenex.minecoin.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Hucha de cerdito: se alimenta con monedas, se acaricia con la mano vacía y se rompe para
 * cobrar. PiggyBankRenderer (GeckoLib) draws it, turned by FACING.
 */
public class PiggyBankBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * Reuses the shared horizontal FACING property, so the state definition, the placement logic
     * and the renderer all read the same one.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    public PiggyBankBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the default; getStateForPlacement replaces it with the direction facing
        // the player who places it.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return null;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be added here, or the setValue calls in the constructor and in
        // getStateForPlacement would throw, because the state would not have that property.
        builder.add(FACING);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // ENTITYBLOCK_ANIMATED draws no baked block model, so all visuals come from the block
        // entity renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // El cerdito mira hacia quien lo coloca
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
            ItemStack stack) {
        // The owner is set only on the server and only when a Player places the block; a bank
        // placed any other way gets no owner here.
        if (!level.isClientSide && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof PiggyBankBlockEntity piggy) {
            // Both the UUID and the profile name are stored; the name is what the break-refusal
            // message shows.
            piggy.setOwner(player.getUUID(), player.getGameProfile().getName());
        }
    }

    /**
     * Runs on both sides, so the client sets the animation flags too; the server's update then
     * replaces the client's counts.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (stack.getItem() instanceof CoinItem && level.getBlockEntity(pos) instanceof PiggyBankBlockEntity piggy) {
            // When depositCoin returns false the click is still consumed, so the coin never goes
            // on to its ordinary item use.
            return piggy.depositCoin(stack, player)
                    ? ItemInteractionResult.sidedSuccess(level.isClientSide)
                    : ItemInteractionResult.CONSUME;
        }
        // An empty hand goes on to useWithoutItem (petting); any other item, the upgrades
        // included, does its own useOn.
        return stack.isEmpty()
                ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                : ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (level.getBlockEntity(pos) instanceof PiggyBankBlockEntity piggy) {
            piggy.pet(player);
        }
        // Success is returned even when there is no block entity, so the client always swings the
        // hand.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Only the owner or an operator may break it; returning false keeps the block.
     */
    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player,
            boolean willHarvest, FluidState fluid) {
        // This check runs on both sides; returning false on the client as well stops the client
        // from predicting the block's removal.
        if (level.getBlockEntity(pos) instanceof PiggyBankBlockEntity piggy && !piggy.isOwner(player)) {
            if (!level.isClientSide) {
                player.displayClientMessage(Component.literal("§c❌ ¡Este cerdito pertenece a " + piggy.getOwnerName() + "! No puedes romperlo."), true);
            }
            return false;
        }
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

    /**
     * Runs once whenever the block goes: the savings, interest and upgrade come out as items.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The block check skips state changes that keep the same block, such as a new FACING, so
        // only a real removal cashes out.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof PiggyBankBlockEntity piggy) {
            // Runs before super.onRemove, which removes the block entity; in the other order there
            // would be nothing left to cash out.
            piggy.breakAndCashout(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PiggyBankBlockEntity(pos, state);
    }

    /**
     * Server only: the daily interest.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null for the client and for any other block entity type means no ticker is
        // attached in those cases.
        if (level.isClientSide || type != ModBlockEntities.PIGGY_BANK.get()) {
            return null;
        }
        // The cast is sound because the type was already checked to be PIGGY_BANK.
        return (lvl, pos, st, be) -> ((PiggyBankBlockEntity) be).tick(lvl, pos, st);
    }
}
