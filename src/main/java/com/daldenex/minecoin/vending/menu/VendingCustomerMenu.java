package com.daldenex.minecoin.vending.menu;

import com.daldenex.minecoin.registry.ModMenuTypes;
import com.daldenex.minecoin.vending.VendingMachineBlockEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/**
 * The shop holds only the player's inventory; trades are bought through the screen's buttons.
 */
public class VendingCustomerMenu extends VendingMenu<VendingMachineBlockEntity> {

    // Constructor cliente
    public VendingCustomerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The machine's lower position comes from the buffer.
        this(containerId, playerInventory, (VendingMachineBlockEntity) playerInventory.player.level().getBlockEntity(buf.readBlockPos()));
    }

    // Constructor servidor
    public VendingCustomerMenu(int containerId, Inventory playerInventory, VendingMachineBlockEntity vending) {
        super(ModMenuTypes.VENDING_CUSTOMER_MENU.get(), containerId, playerInventory, vending,
                null, 140);
    }
}
