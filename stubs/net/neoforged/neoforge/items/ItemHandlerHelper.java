// Stand-in for NeoForge's ItemHandlerHelper (not the real class): stack comparison, handler insertion, giving items to players.
package net.neoforged.neoforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {}

    /** Into the player's inventory; what does not fit is dropped at the player. */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.isEmpty()) return;
        ItemStack rest = stack.copy();
        player.getInventory().add(rest);
        if (!rest.isEmpty() && !player.level().isClientSide()) player.drop(rest, false);
    }
}
