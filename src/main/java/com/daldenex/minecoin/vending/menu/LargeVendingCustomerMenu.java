package com.daldenex.minecoin.vending.menu;

import com.daldenex.minecoin.registry.ModMenuTypes;
import com.daldenex.minecoin.vending.LargeVendingMachineBlockEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/**
 * The shop holds only the player's inventory; trades are bought through the screen's buttons.
 */
public class LargeVendingCustomerMenu extends VendingMenu<LargeVendingMachineBlockEntity> {

    // Constructor cliente
    public LargeVendingCustomerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The machine's lower position comes from the buffer.
        this(containerId, playerInventory, (LargeVendingMachineBlockEntity) playerInventory.player.level().getBlockEntity(buf.readBlockPos()));
    }

    // Constructor servidor
    public LargeVendingCustomerMenu(int containerId, Inventory playerInventory, LargeVendingMachineBlockEntity vending) {
        super(ModMenuTypes.LARGE_VENDING_CUSTOMER_MENU.get(), containerId, playerInventory, vending,
                null, 154);
    }
}
