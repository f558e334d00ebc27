/*
 * Counts and moves the coin credits a player holds. Totals come from loose coins and from purse
 * contents in the main inventory and offhand; one variant instead reads an open purse's live
 * handler and skips that purse's saved stack. Deducting first checks the full total, then spends
 * loose coins slot by slot, then purse contents. Any overpayment comes back as change through the
 * depositing method, which breaks an amount into gold, silver and copper coins and drops what does
 * not fit.
 */
package com.daldenex.minecoin.util;

import com.daldenex.minecoin.item.CoinItem;
import com.daldenex.minecoin.item.PurseItem;
import com.daldenex.minecoin.registry.ModItems;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

//Sumador o restador de dinero
public class EconomyHelper {

    /**
     * Only purse contents count here, not loose coins. The open purse is read from openHandler,
     * which holds its current slots, and its stack is skipped by reference identity so it is not
     * counted a second time from its saved data.
     */
    public static int calculateAllPursesCredits(Player player, ItemStack openPurse, ItemStackHandler openHandler) {
        if (player == null)
            return 0;
        int total = 0;
        HolderLookup.Provider registries = player.registryAccess();

        if (openHandler != null) {
            for (int i = 0; i < openHandler.getSlots(); i++) {
                ItemStack stack = openHandler.getStackInSlot(i);
                if (stack.getItem() instanceof CoinItem coin)
                    total += coin.getValue() * stack.getCount();
            }
        }

        for (int i = 0; i < player.getInventory().items.size(); i++) {
            ItemStack stack = player.getInventory().items.get(i);
            if (stack != openPurse && stack.getItem() instanceof PurseItem purse) {
                total += PurseItem.getTotalCredits(stack, purse.getNumberOfSlots(), registries);
            }
        }

        for (ItemStack stack : player.getInventory().offhand) {
            if (stack != openPurse && stack.getItem() instanceof PurseItem purse) {
                total += PurseItem.getTotalCredits(stack, purse.getNumberOfSlots(), registries);
            }
        }
        return total;
    }

    /**
     * Unlike calculateAllPursesCredits, loose coins count too, and this total is the gate
     * deductCredits checks before taking anything.
     */
    public static int calculateTotalPlayerCredits(Player player) {
        if (player == null)
            return 0;
        int total = 0;
        HolderLookup.Provider registries = player.registryAccess();

        for (int i = 0; i < player.getInventory().items.size(); i++) {
            ItemStack stack = player.getInventory().items.get(i);
            if (stack.getItem() instanceof CoinItem coin) {
                total += coin.getValue() * stack.getCount();
            } else if (stack.getItem() instanceof PurseItem purse) {
                total += PurseItem.getTotalCredits(stack, purse.getNumberOfSlots(), registries);
            }
        }
        for (ItemStack stack : player.getInventory().offhand) {
            if (stack.getItem() instanceof CoinItem coin) {
                total += coin.getValue() * stack.getCount();
            } else if (stack.getItem() instanceof PurseItem purse) {
                total += PurseItem.getTotalCredits(stack, purse.getNumberOfSlots(), registries);
            }
        }
        return total;
    }

    /**
     * Returns true with no change for zero or negative amounts, and false with no change when the
     * total is short; a null player has a total of zero, so it fails here for any positive amount.
     */
    public static boolean deductCredits(Player player, int amount) {
        if (amount <= 0)
            return true;
        int totalAvailable = calculateTotalPlayerCredits(player);
        if (totalAvailable < amount)
            return false;

        HolderLookup.Provider registries = player.registryAccess();
        int remainingToDeduct = amount;

        // Walks every inventory slot, so the offhand (index 40) that calculateTotalPlayerCredits
        // counts is paid from too. Armour slots are walked as well but never hold coins or purses.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof CoinItem coin) {
                int coinVal = coin.getValue();
                int currentStackTotal = coinVal * stack.getCount();
                if (currentStackTotal > remainingToDeduct) {
                    // Only as many coins as cover what is still owed are taken, rounded up; for
                    // example 25 owed from a stack of 10-value coins takes 3, overpays by 5 and
                    // hands back 5 as change.
                    int coinsNeeded = (int) Math.ceil((double) remainingToDeduct / coinVal);
                    stack.shrink(coinsNeeded);
                    int overpaid = (coinsNeeded * coinVal) - remainingToDeduct;
                    remainingToDeduct = 0;
                    if (overpaid > 0)
                        depositCredits(player, overpaid);
                    break;
                } else {
                    // A stack worth exactly what is owed or less is removed whole, which can bring
                    // the amount owed to zero and end the walk.
                    player.getInventory().setItem(i, ItemStack.EMPTY);
                    remainingToDeduct -= currentStackTotal;
                }
            }
            if (remainingToDeduct <= 0)
                break;
        }

        // Loose coins are spent first, and purses are opened only for what is still owed.
        if (remainingToDeduct > 0) {
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (stack.getItem() instanceof PurseItem purse) {
                    // Purse contents are edited through a handler built from the stack's stored
                    // data, so the changes only reach the purse once saveInventory writes them
                    // back below.
                    ItemStackHandler handler = PurseItem.createInventory(stack, purse.getNumberOfSlots(), registries);
                    for (int s = 0; s < handler.getSlots(); s++) {
                        ItemStack coinStack = handler.getStackInSlot(s);
                        if (coinStack.getItem() instanceof CoinItem coin) {
                            int coinVal = coin.getValue();
                            int currentStackTotal = coinVal * coinStack.getCount();
                            if (currentStackTotal > remainingToDeduct) {
                                int coinsNeeded = (int) Math.ceil((double) remainingToDeduct / coinVal);
                                coinStack.shrink(coinsNeeded);
                                int overpaid = (coinsNeeded * coinVal) - remainingToDeduct;
                                remainingToDeduct = 0;
                                if (overpaid > 0)
                                    depositCredits(player, overpaid);
                                break;
                            } else {
                                handler.setStackInSlot(s, ItemStack.EMPTY);
                                remainingToDeduct -= currentStackTotal;
                            }
                        }
                        if (remainingToDeduct <= 0)
                            break;
                    }
                    // Runs for every purse walked, whether or not coins were taken from it.
                    PurseItem.saveInventory(stack, handler, registries);
                }
                if (remainingToDeduct <= 0)
                    break;
            }
        }
        // Pushes the changed slots to the client's inventory screen.
        player.inventoryMenu.broadcastChanges();
        return true;
    }

    public static void depositCredits(Player player, int amount) {
        if (amount <= 0)
            return;
        // Splits by place value, so 347 gives 3 gold, 4 silver and 7 copper; silver and copper
        // each stay under ten.
        int gold = amount / 100;
        int remainder = amount % 100;
        int silver = remainder / 10;
        int copper = remainder % 10;

        if (gold > 0) {
            ItemStack stack = new ItemStack(ModItems.GOLD_COIN.get(), gold);
            // Gold may come to more than one stack, so what does not fit drops a stack at a time.
            if (!player.getInventory().add(stack))
                while (!stack.isEmpty())
                    player.drop(stack.split(stack.getMaxStackSize()), false);
        }
        if (silver > 0) {
            ItemStack stack = new ItemStack(ModItems.SILVER_COIN.get(), silver);
            // A failed add leaves the part that did not fit in the stack, and that remainder is
            // dropped at the player.
            if (!player.getInventory().add(stack))
                player.drop(stack, false);
        }
        if (copper > 0) {
            ItemStack stack = new ItemStack(ModItems.COPPER_COIN.get(), copper);
            if (!player.getInventory().add(stack))
                player.drop(stack, false);
        }
        player.inventoryMenu.broadcastChanges();
    }
}
