package com.daldenex.minecoin.vending.menu;

import com.daldenex.minecoin.registry.ModMenuTypes;
import com.daldenex.minecoin.vending.VendingMachineBlockEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The shop holds only the player's inventory; trades are bought through the screen's buttons.
 */
public class VendingCustomerMenu extends AbstractContainerMenu {

    private final VendingMachineBlockEntity vending;

    // Constructor cliente
    public VendingCustomerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The machine's lower position comes from the buffer; vending is null if no block entity
        // is found there.
        this(containerId, playerInventory, (VendingMachineBlockEntity) playerInventory.player.level().getBlockEntity(buf.readBlockPos()));
    }

    // Constructor servidor
    public VendingCustomerMenu(int containerId, Inventory playerInventory, VendingMachineBlockEntity vending) {
        super(ModMenuTypes.VENDING_CUSTOMER_MENU.get(), containerId);
        this.vending = vending;

        // Inventario principal del jugador
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }

        // Barra de acceso rápido
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 198));
        }
    }

    public VendingMachineBlockEntity getVending() {
        return vending;
    }

    @Override
    public boolean stillValid(Player player) {
        // The block entity must still be the one at its position, and the player within reach.
        return vending != null && vending.getLevel() != null
                && vending.getLevel().getBlockEntity(vending.getBlockPos()) == vending
                && player.canInteractWithBlock(vending.getBlockPos(), 4.0);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // There is no machine slot to move into.
        return ItemStack.EMPTY;
    }
}
