package com.daldenex.minecoin.vending.menu;

import com.daldenex.minecoin.registry.ModMenuTypes;
import com.daldenex.minecoin.vending.LargeVendingMachineBlockEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Slots are added in a fixed order: the 54 stock slots 0-53, then the player inventory 54-80 and
 * hotbar 81-89. quickMoveStack relies on these IDs.
 */
public class LargeVendingOwnerMenu extends AbstractContainerMenu {

    private final LargeVendingMachineBlockEntity vending;
    private final int stockSlotCount;
    // The Offers tab hides the stock slots; the screen switches this with its tabs.
    private boolean stockSlotsActive = true;

    // Constructor cliente
    public LargeVendingOwnerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The machine's lower position comes from the buffer. If no block entity is found,
        // vending is null and only player slots are added.
        this(containerId, playerInventory, (LargeVendingMachineBlockEntity) playerInventory.player.level().getBlockEntity(buf.readBlockPos()));
    }

    // Constructor servidor
    public LargeVendingOwnerMenu(int containerId, Inventory playerInventory, LargeVendingMachineBlockEntity vending) {
        super(ModMenuTypes.LARGE_VENDING_OWNER_MENU.get(), containerId);
        this.vending = vending;
        this.stockSlotCount = vending != null ? LargeVendingMachineBlockEntity.STOCK_SLOTS : 0;

        // Almacén de stock (6 filas de 9) desde (8, 18)
        for (int i = 0; i < stockSlotCount; i++) {
            this.addSlot(new SlotItemHandler(vending.getStockHandler(), i, 8 + (i % 9) * 18, 18 + (i / 9) * 18) {
                @Override
                public boolean isActive() {
                    return stockSlotsActive;
                }
            });
        }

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

    public LargeVendingMachineBlockEntity getVending() {
        return vending;
    }

    public void setStockSlotsActive(boolean active) {
        this.stockSlotsActive = active;
    }

    @Override
    public boolean stillValid(Player player) {
        // The block entity must still be the one at its position, and the player within reach.
        return vending != null && vending.getLevel() != null
                && vending.getLevel().getBlockEntity(vending.getBlockPos()) == vending
                && player.canInteractWithBlock(vending.getBlockPos(), 4.0);
    }

    // --- SHIFT-CLICK ---
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        // Stock goes to the player's inventory and hotbar; anything of the player's goes to stock.
        if (index < stockSlotCount) {
            if (!this.moveItemStackTo(stack, stockSlotCount, this.slots.size(), true)) return ItemStack.EMPTY;
        } else if (!this.moveItemStackTo(stack, 0, stockSlotCount, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
