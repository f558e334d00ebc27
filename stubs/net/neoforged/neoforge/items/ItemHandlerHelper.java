// Stand-in for NeoForge's ItemHandlerHelper (not the real class): stack comparison, handler insertion, giving items to players.
package net.neoforged.neoforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {}

    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return false;
        return ItemStack.isSameItemSameComponents(a, b) && a.isStackable();
    }

    /** Tries every slot in order; returns what did not fit. */
    public static ItemStack insertItem(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.isEmpty()) return stack;
        for (int i = 0; i < dest.getSlots() && !stack.isEmpty(); i++) stack = dest.insertItem(i, stack, simulate);
        return stack;
    }

    /** Fills matching stacks first, then empty slots; returns what did not fit. */
    public static ItemStack insertItemStacked(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.isEmpty()) return stack;
        if (stack.isStackable()) {
            for (int i = 0; i < dest.getSlots() && !stack.isEmpty(); i++) {
                if (canItemStacksStack(dest.getStackInSlot(i), stack)) stack = dest.insertItem(i, stack, simulate);
            }
        }
        for (int i = 0; i < dest.getSlots() && !stack.isEmpty(); i++) {
            if (dest.getStackInSlot(i).isEmpty()) stack = dest.insertItem(i, stack, simulate);
        }
        return stack;
    }

    /** Into the player's inventory; what does not fit is dropped at the player. */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.isEmpty()) return;
        ItemStack rest = stack.copy();
        player.getInventory().add(rest);
        if (!rest.isEmpty() && !player.level().isClientSide()) player.drop(rest, false);
    }

    public static void giveItemToPlayer(Player player, ItemStack stack, int preferredSlot) {
        giveItemToPlayer(player, stack);
    }
}
