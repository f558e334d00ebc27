// Stand-in for NeoForge's BlockCapability (not the real class): a named capability looked up at a block, with its registered providers.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> byBlockEntity = new HashMap<>();
    private final Map<Block, List<IBlockCapabilityProvider<T, C>>> byBlock = new HashMap<>();

    private BlockCapability(ResourceLocation name) {
        this.name = name;
    }

    /**
     * Always builds a new object and ignores both classes; NeoForge returns the capability already
     * created under that name.
     */
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new BlockCapability<>(name);
    }

    public static <T> BlockCapability<T, @Nullable Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    synchronized void addBlockProvider(Block block, IBlockCapabilityProvider<T, C> provider) {
        byBlock.computeIfAbsent(block, k -> new ArrayList<>()).add(provider);
    }

    /** The first non-null answer of the providers for the block there, then for its block entity; null when none. */
    @Nullable
    public synchronized T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) state = level.getBlockState(pos);
        if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
        for (IBlockCapabilityProvider<T, C> p : byBlock.getOrDefault(state.getBlock(), List.of())) {
            T t = p.getCapability(level, pos, state, blockEntity, context);
            if (t != null) return t;
        }
        if (blockEntity != null) {
            for (ICapabilityProvider<BlockEntity, C, T> p : byBlockEntity.getOrDefault(blockEntity.getType(), List.of())) {
                T t = p.getCapability(blockEntity, context);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Override public String toString() { return "BlockCapability[" + name + "]"; }
}
