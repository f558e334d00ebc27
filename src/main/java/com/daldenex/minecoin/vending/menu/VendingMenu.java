package com.daldenex.minecoin.vending.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Shared body of the four vending menus. Slots are added in a fixed order: the stock slots first
 * (owner menus only, rows of 9 from (8, 18)), then the player inventory and the hotbar 58 pixels
 * below it. quickMoveStack relies on these IDs.
 */
public abstract class VendingMenu<T extends BlockEntity> extends AbstractContainerMenu {

    private final T vending;
    private final int stockSlotCount;
    // The Offers tab hides the stock slots; the owner screens switch this with their tabs.
    private boolean stockSlotsActive = true;

    /**
     * vending is null on the client if no block entity is found at the position read; then only
     * the player's slots are added.
     */
    protected VendingMenu(MenuType<?> type, int containerId, Inventory playerInventory, @Nullable T vending,
            @Nullable IItemHandler stock, int inventoryY) {
        super(type, containerId);
        this.vending = vending;
        this.stockSlotCount = vending != null && stock != null ? stock.getSlots() : 0;

        // Almacén de stock
        for (int i = 0; i < stockSlotCount; i++) {
            this.addSlot(new SlotItemHandler(stock, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18) {
                @Override
                public boolean isActive() {
                    return stockSlotsActive;
                }
            });
        }

        // Inventario principal del jugador
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, inventoryY + row * 18));
            }
        }

        // Barra de acceso rápido
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, inventoryY + 58));
        }
    }

    public T getVending() {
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

        // Stock goes to the player's inventory and hotbar; anything of the player's goes to stock
        // (the shop menus have none, so nothing moves there).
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
