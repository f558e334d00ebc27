package com.daldenex.minecoin.pile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A pile of coins that grows in layers like snow: placing the same pile on it adds a layer, up to
 * eight, and each layer is two pixels high.
 */
public class CoinPileBlock extends Block {

    public static final IntegerProperty LAYERS = IntegerProperty.create("layers", 1, 8);

    // Indexed by layer count; index 0 is unused.
    private static final VoxelShape[] SHAPE_BY_LAYER = new VoxelShape[9];

    static {
        for (int i = 1; i <= 8; i++) {
            SHAPE_BY_LAYER[i] = Block.box(0.0, 0.0, 0.0, 16.0, i * 2.0, 16.0);
        }
    }

    private final CoinType coinType;

    public CoinPileBlock(Properties properties, CoinType coinType) {
        super(properties);
        this.coinType = coinType;
        this.registerDefaultState(this.stateDefinition.any().setValue(LAYERS, 1));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LAYERS);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE_BY_LAYER[state.getValue(LAYERS)];
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // Only the same pile, on a pile that is not full, and from above when the pile itself was
        // clicked.
        if (!context.getItemInHand().is(this.asItem()) || state.getValue(LAYERS) >= 8) {
            return false;
        }
        return !context.replacingClickedOnBlock() || context.getClickedFace() == Direction.UP;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Placing into an existing pile adds one layer to it.
        BlockState existing = context.getLevel().getBlockState(context.getClickedPos());
        if (existing.is(this)) {
            return existing.setValue(LAYERS, existing.getValue(LAYERS) + 1);
        }
        return super.getStateForPlacement(context);
    }
}
