package com.daldenex.minecoin.lantern;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Miner's lantern of one tier. Its coin is the fuel: each one adds the tier's burn time, and
 * while it burns the block entity gives the tier's effects to players nearby.
 */
public class MinerLanternBlock extends Block implements EntityBlock {

    /** On while the lantern has fuel; the block entity keeps it in step with the burn time. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    private final LanternTier tier;

    public MinerLanternBlock(Properties properties, LanternTier tier) {
        super(properties);
        this.tier = tier;
        this.registerDefaultState(this.stateDefinition.any().setValue(LIT, false));
    }

    public LanternTier getTier() {
        return tier;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Anything but this tier's coin falls through to useWithoutItem, which shows the burn
        // time.
        if (!stack.is(tier.getFuelCoin())) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof MinerLanternBlockEntity lantern) {
            // The coin is taken only when fuel went in; a full lantern leaves it in the hand.
            if (lantern.addFuel(tier.getTicksPerCoin())) {
                stack.shrink(1);
            } else {
                player.displayClientMessage(Component.literal("§c¡La linterna ya está llena!"), true);
            }
        }
        return ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof MinerLanternBlockEntity lantern) {
            player.displayClientMessage(Component.literal(tier.getColorCode() + "Combustible restante: "
                    + lantern.getRemainingMinutes() + "m " + lantern.getRemainingSeconds() + "s"), true);
        }
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MinerLanternBlockEntity(pos, state);
    }

    /**
     * Burning, effects and LIT are all handled on the server; the client gets no ticker.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide) {
            return null;
        }
        return (lvl, pos, st, be) -> {
            if (be instanceof MinerLanternBlockEntity lantern) {
                MinerLanternBlockEntity.serverTick(lvl, pos, st, lantern);
            }
        };
    }
}
