/*
 * Checks that placing a showcase pedestal item leaves the pedestal block at the target position
 * with a ShowcasePedestalBlockEntity. The block entity has to be present on the server level and
 * also on the client level after placement.
 */
package com.daldenex.minecoin.pedestal;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daldenex.minecoin.registry.ModBlocks;
import com.daldenex.minecoin.registry.ModItems;
import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ShowcasePedestalTest {

    private static final BlockPos POS = new BlockPos(2, 64, 2);

    @Test
    void thePedestalPlacesWithItsBlockEntity() {
        Host host = Host.start();
        ServerPlayer sp = host.join("Curator");
        host.hold(sp, new ItemStack(ModItems.SHOWCASE_PEDESTAL.get()));
        host.place(sp, POS, Direction.NORTH);
        assertTrue(host.level().getBlockState(POS).is(ModBlocks.SHOWCASE_PEDESTAL.get()));
        assertInstanceOf(ShowcasePedestalBlockEntity.class, host.level().getBlockEntity(POS));
        // This passes only if the client's copy of the world also holds the pedestal's block
        // entity.
        assertInstanceOf(ShowcasePedestalBlockEntity.class, host.clientLevel().getBlockEntity(POS));
    }
}
