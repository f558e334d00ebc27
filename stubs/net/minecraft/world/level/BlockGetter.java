// Stand-in for Minecraft's BlockGetter (not the real class): only what MineCoin calls.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter {
    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) { return FluidState.EMPTY; }

    /**
     * These are fixed overworld limits here, while Minecraft takes them from each dimension.
     */
    default int getMaxBuildHeight() { return 320; }
    default int getMinBuildHeight() { return -64; }
    default boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
}
