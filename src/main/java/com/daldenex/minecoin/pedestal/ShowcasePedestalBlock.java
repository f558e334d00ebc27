/*
 * A plain block that creates a ShowcasePedestalBlockEntity wherever it is placed; apart from the
 * properties given to it, newBlockEntity is its only behaviour.
 */
package com.daldenex.minecoin.pedestal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The showcase pedestal: a decorative block with a block entity.
 */
public class ShowcasePedestalBlock extends Block implements EntityBlock {

    public ShowcasePedestalBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ShowcasePedestalBlockEntity(pos, state);
    }
}
