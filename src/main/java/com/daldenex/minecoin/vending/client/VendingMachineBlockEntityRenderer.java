package com.daldenex.minecoin.vending.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * BlockEntity renderer for VendingMachineBlockEntity.
 * Simply extends VendingMachineRenderer which handles all rendering logic.
 */
public class VendingMachineBlockEntityRenderer extends VendingMachineRenderer {

    /**
     * Passes the context straight through; the parent takes the item renderer and font from it.
     */
    public VendingMachineBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

}
