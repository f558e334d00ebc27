/*
 * Container menu that shows a purse item's coin storage beside the player's inventory, tied to the
 * inventory slot that holds the purse. The constructor captures that purse stack and loads its
 * contents into an ItemStackHandler. It then adds the purse slots first, the 27 main inventory
 * slots next and the 9 hotbar slots last, so menu indexes 0 to numberOfSlots-1 are always the
 * purse. For an inventory or offhand slot, stillValid closes the menu once a different stack
 * object sits there. When the menu closes, removed writes the handler's contents back into the
 * captured stack. Purse slots accept only coins, whether by click or by shift-click.
 */
package com.daldenex.minecoin.menu;

import com.daldenex.minecoin.item.CoinItem;
import com.daldenex.minecoin.item.PurseItem;
import com.daldenex.minecoin.registry.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class PurseMenu extends AbstractContainerMenu {

    private final int numberOfSlots;
    /**
     * Player inventory index of the purse: 0-8 are the hotbar, 9-35 the main rows and 40 the
     * offhand. Any displayed slot with this index refuses pickup, so the open purse can't be
     * moved.
     */
    private final int lockedSlotIndex;
    /**
     * Captured once in the constructor. stillValid compares against it by identity, and removed
     * saves into it.
     */
    private final ItemStack purseStack;
    private final ItemStackHandler purseInventory;
    private final Inventory playerInventory;

    /**
     * Client-side constructor: it reads the slot count and then the locked index, so the sender
     * must write both ints in that order.
     */
    public PurseMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        this(containerId, playerInventory, buf.readInt(), buf.readInt());
    }

    public PurseMenu(int containerId, Inventory playerInventory, int numberOfSlots, int lockedSlotIndex) {
        super(ModMenuTypes.PURSE_MENU.get(), containerId);

        this.numberOfSlots = numberOfSlots;
        this.lockedSlotIndex = lockedSlotIndex;
        this.playerInventory = playerInventory;
        // Must stay after the two assignments above, since getPurseStack reads lockedSlotIndex and
        // playerInventory.
        this.purseStack = getPurseStack();
        
        purseInventory = PurseItem.createInventory(purseStack, numberOfSlots, playerInventory.player.registryAccess());

        // With three slots the row is centred at x = 62, 80 and 98, since slots are 18 pixels
        // apart. Any other count starts at the left edge, x = 8.
        int startX = numberOfSlots == 3 ? 62 : 8;

        // Purse slots
        for (int i = 0; i < numberOfSlots; ++i) {
            this.addSlot(new SlotItemHandler(purseInventory, i, startX + i * 18, 54) {
                @Override
                public boolean mayPlace(@NotNull ItemStack stack) {
                    return stack.getItem() instanceof CoinItem;
                }
            });
        }

        // Player inventory slots
        for(int i = 0; i < 3; ++i) {
            for(int j = 0; j < 9; ++j) {
                // Main inventory indexes run from 9 to 35: row 1, column 2 gives 2 + 1*9 + 9 = 20.
                final int slotIdx = j + i * 9 + 9;
                this.addSlot(new Slot(playerInventory, slotIdx, 8 + j * 18, 84 + i * 18) {
                    @Override
                    public boolean mayPickup(Player playerIn) {
                        return slotIdx != lockedSlotIndex;
                    }
                });
            }
        }

        // Player hotbar slots
        for(int i = 0; i < 9; ++i) {
            final int slotIdx = i;
            this.addSlot(new Slot(playerInventory, slotIdx, 8 + i * 18, 142) {
                @Override
                public boolean mayPickup(Player playerIn) {
                    return slotIdx != lockedSlotIndex;
                }
            });
        }
    }

    public int getNumberOfSlots() {
        return numberOfSlots;
    }

    /**
     * The purse now in its locked slot: a full sync of the client inventory puts a new stack object
     * there, so the one captured when the menu was built may no longer be the one the player holds.
     */
    public ItemStack getPurseStack() {
        // Handle special slots (40 is the offhand)
        if (lockedSlotIndex >= 0 && lockedSlotIndex < playerInventory.items.size()) {
            return playerInventory.items.get(lockedSlotIndex);
        } else if (lockedSlotIndex == 40) {
            return playerInventory.offhand.get(0);
        }
        return playerInventory.getSelected();
    }

    public ItemStackHandler getPurseInventory() {
        return purseInventory;
    }

    @Override
    public boolean stillValid(Player player) {
        if (purseStack.isEmpty() || !(purseStack.getItem() instanceof PurseItem)) {
            return false;
        }
        
        // Check if the item in that slot is still the same purse
        if (lockedSlotIndex >= 0 && lockedSlotIndex < player.getInventory().items.size()) {
            // Identity, not equality: an equal copy of the purse placed in the slot fails this
            // check.
            return player.getInventory().items.get(lockedSlotIndex) == this.purseStack;
        } else if (lockedSlotIndex == 40) {
            return player.getInventory().offhand.get(0) == this.purseStack;
        }
        
        return true;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Save inventory when closed
        PurseItem.saveInventory(purseStack, purseInventory, player.registryAccess());
        
        // Play bundle insert sound when closing
        if (!player.level().isClientSide()) {
            // With a null player the sound goes to every nearby listener, the closer included. The
            // server-only check keeps it from being played twice.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), 
                    SoundEvents.BUNDLE_INSERT, SoundSource.PLAYERS, 0.8F, 1.0F);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack itemstack1 = slot.getItem();
            itemstack = itemstack1.copy();
            // From a purse slot, items go to the player slots, which are tried from the last one
            // (the hotbar) backwards.
            if (index < this.numberOfSlots) {
                if (!this.moveItemStackTo(itemstack1, this.numberOfSlots, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Non-coins on the player side never move. Returning EMPTY ends the shift-click
                // with nothing changed.
                if (itemstack1.getItem() instanceof CoinItem) {
                    if (!this.moveItemStackTo(itemstack1, 0, this.numberOfSlots, false)) {
                        return ItemStack.EMPTY;
                    }
                } else {
                    return ItemStack.EMPTY;
                }
            }

            // moveItemStackTo shrinks itemstack1 in place. A fully moved source slot is cleared,
            // and a partly moved one is only marked changed.
            if (itemstack1.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return itemstack;
    }
}
