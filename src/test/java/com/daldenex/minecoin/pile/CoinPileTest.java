/*
 * Checks coin pile blocks. Placing a pile of the same metal onto a pile adds a layer, and each
 * layer raises the collision shape and, for gold, the light level. A pile of another metal, or any
 * pile placed on a full one, goes into the block above. Both tests place every pile facing north
 * through one helper.
 */
package com.daldenex.minecoin.pile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.registry.ModBlocks;
import com.daldenex.minecoin.registry.ModItems;
import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class CoinPileTest {

    private static final BlockPos POS = new BlockPos(2, 64, 2);

    private static void place(Host host, ServerPlayer sp, ItemStack stack, BlockPos pos) {
        host.hold(sp, stack);
        host.place(sp, pos, Direction.NORTH);
    }

    @Test
    void placingAPileOnTheSamePileAddsALayer() {
        Host host = Host.start();
        ServerPlayer sp = host.join("Stacker");
        place(host, sp, new ItemStack(ModItems.COPPER_COIN_PILE.get()), POS);
        place(host, sp, new ItemStack(ModItems.COPPER_COIN_PILE.get()), POS);
        BlockState state = host.level().getBlockState(POS);
        assertEquals(2, state.getValue(CoinPileBlock.LAYERS));
        // Each layer is 2/16 of a block high, so two layers reach 4/16.
        assertEquals(4 / 16.0, state.getShape(host.level(), POS).max(Direction.Axis.Y), 1e-9);

        // Only the gold pile gives light (ModBlocks): layers * 2 - 1.
        BlockPos gold = new BlockPos(4, 64, 2);
        place(host, sp, new ItemStack(ModItems.GOLD_COIN_PILE.get()), gold);
        place(host, sp, new ItemStack(ModItems.GOLD_COIN_PILE.get()), gold);
        // Two gold layers give 2 * 2 - 1 = 3.
        assertEquals(3, host.level().getBlockState(gold).getLightEmission());
    }

    @Test
    void anotherPileOrAFullPileGoesOnTop() {
        Host host = Host.start();
        ServerPlayer sp = host.join("Builder");
        place(host, sp, new ItemStack(ModItems.COPPER_COIN_PILE.get()), POS);
        // A silver pile placed on a copper pile does not merge: the copper keeps its one layer and
        // the silver pile goes above it.
        place(host, sp, new ItemStack(ModItems.SILVER_COIN_PILE.get()), POS);
        assertEquals(1, host.level().getBlockState(POS).getValue(CoinPileBlock.LAYERS));
        assertTrue(host.level().getBlockState(POS.above()).is(ModBlocks.SILVER_COIN_PILE.get()));

        BlockPos other = new BlockPos(4, 64, 2);
        // Of nine placements, the first eight fill the pile to its maximum of 8 layers and the
        // ninth starts a one-layer pile above.
        for (int i = 0; i < 9; i++) place(host, sp, new ItemStack(ModItems.GOLD_COIN_PILE.get()), other);
        assertEquals(8, host.level().getBlockState(other).getValue(CoinPileBlock.LAYERS));
        assertEquals(1, host.level().getBlockState(other.above()).getValue(CoinPileBlock.LAYERS));
    }
}
