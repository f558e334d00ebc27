/*
 * Totals the credit value a player carries over the main inventory and the offhand: loose coins
 * count as value times stack count, and purses count by their stored contents. A null player
 * counts as zero. Deducting and depositing are passed straight to EconomyHelper, so both helpers
 * share one payment logic.
 */
package com.daldenex.minecoin.util;

import com.daldenex.minecoin.item.CoinItem;
import com.daldenex.minecoin.item.PurseItem;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

//Verificador de billetera y depositos
public class CoinEconomyHelper {

    public static int countPlayerCredits(Player player) {
        if (player == null)
            return 0;
        int total = 0;
        HolderLookup.Provider registries = player.registryAccess();

        for (int i = 0; i < player.getInventory().items.size(); i++) {
            ItemStack stack = player.getInventory().items.get(i);
            total += getStackCredits(stack, registries);
        }
        for (ItemStack stack : player.getInventory().offhand) {
            total += getStackCredits(stack, registries);
        }
        return total;
    }

    /**
     * Empty stacks and items that are neither coins nor purses give zero, while a stack of 3 coins
     * worth 10 each yields 30.
     */
    private static int getStackCredits(ItemStack stack, HolderLookup.Provider registries) {
        if (stack.isEmpty())
            return 0;

        if (stack.getItem() instanceof CoinItem coin) {
            return coin.getValue() * stack.getCount();
        } else if (stack.getItem() instanceof PurseItem purse) {
            return PurseItem.getTotalCredits(stack, purse.getNumberOfSlots(), registries);
        }
        return 0;
    }

    public static boolean deductCredits(Player player, int amount) {
        return EconomyHelper.deductCredits(player, amount);
    }

    public static void depositCredits(Player player, int amount) {
        EconomyHelper.depositCredits(player, amount);
    }
}
