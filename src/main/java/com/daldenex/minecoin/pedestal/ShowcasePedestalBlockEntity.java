package com.daldenex.minecoin.pedestal;

import com.daldenex.minecoin.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity of the showcase pedestal. It holds nothing yet.
 */
public class ShowcasePedestalBlockEntity extends BlockEntity {

    public ShowcasePedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHOWCASE_PEDESTAL.get(), pos, state);
    }
}
