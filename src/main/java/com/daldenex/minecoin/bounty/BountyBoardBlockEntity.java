package com.daldenex.minecoin.bounty;

import com.daldenex.minecoin.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity of the bounty board. It holds no data of its own: the board's contents live in
 * BountySavedData.
 */
public class BountyBoardBlockEntity extends BlockEntity {

    public BountyBoardBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOUNTY_BOARD.get(), pos, state);
    }
}
