package com.daldenex.minecoin.vending.menu;

import com.daldenex.minecoin.registry.ModMenuTypes;
import com.daldenex.minecoin.vending.VendingMachineBlockEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/**
 * Management menu: the 27 stock slots, then the player's inventory.
 */
public class VendingOwnerMenu extends VendingMenu<VendingMachineBlockEntity> {

    // Constructor cliente
    public VendingOwnerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The machine's lower position comes from the buffer.
        this(containerId, playerInventory, (VendingMachineBlockEntity) playerInventory.player.level().getBlockEntity(buf.readBlockPos()));
    }

    // Constructor servidor
    public VendingOwnerMenu(int containerId, Inventory playerInventory, VendingMachineBlockEntity vending) {
        super(ModMenuTypes.VENDING_OWNER_MENU.get(), containerId, playerInventory, vending,
                vending != null ? vending.getStockHandler() : null, 84);
    }
}
