package com.daldenex.minecoin.vending.menu;

import com.daldenex.minecoin.registry.ModMenuTypes;
import com.daldenex.minecoin.vending.LargeVendingMachineBlockEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/**
 * Management menu: the 54 stock slots, then the player's inventory.
 */
public class LargeVendingOwnerMenu extends VendingMenu<LargeVendingMachineBlockEntity> {

    // Constructor cliente
    public LargeVendingOwnerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The machine's lower position comes from the buffer.
        this(containerId, playerInventory, (LargeVendingMachineBlockEntity) playerInventory.player.level().getBlockEntity(buf.readBlockPos()));
    }

    // Constructor servidor
    public LargeVendingOwnerMenu(int containerId, Inventory playerInventory, LargeVendingMachineBlockEntity vending) {
        super(ModMenuTypes.LARGE_VENDING_OWNER_MENU.get(), containerId, playerInventory, vending,
                vending != null ? vending.getStockHandler() : null, 140);
    }
}
