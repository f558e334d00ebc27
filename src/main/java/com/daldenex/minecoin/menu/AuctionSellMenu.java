package com.daldenex.minecoin.menu;

import com.daldenex.minecoin.registry.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * Menu slot order: 0 is the sell slot, then 27 main-inventory slots, then 9 hotbar slots.
 * quickMoveStack relies on this split. Positions fit AuctionSellScreen's 176x220 layout.
 */
public class AuctionSellMenu extends AbstractContainerMenu {

    private static final int SELL_SLOT = 0;
    private static final int PLAYER_START = 1;
    private static final int PLAYER_END = 37;

    // El ítem a subastar; PacketCreateAuctionFromMenu lo saca de aquí
    private final SimpleContainer sellContainer = new SimpleContainer(1);

    // Constructor cliente: the server writes no extra data, so nothing is read.
    public AuctionSellMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        this(containerId, playerInventory);
    }

    // Constructor servidor
    public AuctionSellMenu(int containerId, Inventory playerInventory) {
        super(ModMenuTypes.AUCTION_SELL_MENU.get(), containerId);

        // Slot de venta, centrado sobre la etiqueta del precio
        this.addSlot(new Slot(sellContainer, 0, 80, 32));

        // Inventario principal del jugador, debajo de la etiqueta "Inventario" (y 98)
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 110 + row * 18));
            }
        }

        // Barra de acceso rápido, encima de los botones (y 192)
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 168));
        }
    }

    public Container getSellContainer() {
        return sellContainer;
    }

    @Override
    public boolean stillValid(Player player) {
        // Not tied to a block or an item, so it never closes by itself.
        return true;
    }

    /**
     * Gives back an item left in the sell slot, so cancelling or closing loses nothing. A listed
     * item has already been taken out of the slot by then.
     */
    @Override
    public void removed(Player player) {
        super.removed(player);
        if (!player.level().isClientSide) {
            ItemStack left = sellContainer.removeItemNoUpdate(SELL_SLOT);
            if (!left.isEmpty()) {
                ItemHandlerHelper.giveItemToPlayer(player, left);
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack itemstack1 = slot.getItem();
            itemstack = itemstack1.copy();
            if (index == SELL_SLOT) {
                // Sell slot to player: reverse fill tries the hotbar first.
                if (!this.moveItemStackTo(itemstack1, PLAYER_START, PLAYER_END, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(itemstack1, SELL_SLOT, PLAYER_START, false)) {
                return ItemStack.EMPTY;
            }

            if (itemstack1.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return itemstack;
    }
}
