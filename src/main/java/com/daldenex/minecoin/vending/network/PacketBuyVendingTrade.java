/*
 * Handles a client's request to buy one trade from a vending machine. The handler runs on the
 * server thread, checks reach and finds either machine kind at the position; a purchase routine
 * then checks stock, the player's items and room in the earnings vault before taking payment,
 * consuming stock and handing over the product. Both routines share the same helpers for counting,
 * deducting and testing vault fit. Every check runs before anything moves, so a refused purchase
 * leaves the player and the machine unchanged. On admin machines the stock and vault checks are
 * skipped, and payment is taken but not deposited.
 */
package com.daldenex.minecoin.vending.network;

import com.daldenex.minecoin.vending.LargeVendingMachineBlockEntity;
import com.daldenex.minecoin.vending.VendingMachineBlockEntity;
import com.daldenex.minecoin.vending.VendingTrade;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketBuyVendingTrade(BlockPos pos, int tradeIndex) implements CustomPacketPayload {
    public static final Type<PacketBuyVendingTrade> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("minecoin", "buy_vending_trade"));
    /**
     * The writer puts the position first and the index second, and the reader must read them back
     * in that same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PacketBuyVendingTrade> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeBlockPos(packet.pos);
            buf.writeInt(packet.tradeIndex);
        },
        buf -> new PacketBuyVendingTrade(buf.readBlockPos(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(final PacketBuyVendingTrade packet, final IPayloadContext context) {
        // Queues the work onto the main server thread, so the block entity and player inventory
        // are touched there rather than on the network thread.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Negative indexes are refused here. The reach check allows 1.0 beyond the
                // player's normal block interaction range.
                if (packet.tradeIndex < 0 || !player.canInteractWithBlock(packet.pos, 1.0)) return;
                BlockEntity be = player.level().getBlockEntity(packet.pos);
                // Any other block entity at the position is ignored without a message.
                if (be instanceof VendingMachineBlockEntity vending) {
                    processPurchase(player, vending, packet.tradeIndex, packet.pos);
                } else if (be instanceof LargeVendingMachineBlockEntity largeVending) {
                    processLargePurchase(player, largeVending, packet.tradeIndex, packet.pos);
                }
            }
        });
    }

    private static void processPurchase(ServerPlayer player, VendingMachineBlockEntity vending, int tradeIndex, BlockPos pos) {
        VendingTrade trade = vending.getTrade(tradeIndex);
        // An empty trade slot has nothing to sell, so the request is dropped without telling the
        // player.
        if (trade.isEmpty()) return;

        ItemStack costA = trade.getCostA();
        ItemStack costB = trade.getCostB();
        ItemStack result = trade.getResult();

        if (!vending.isAdmin() && vending.countAvailableStock(tradeIndex) <= 0) {
            player.displayClientMessage(Component.literal("§c❌ Este producto está agotado en la máquina."), true);
            return;
        }

        // Revisa existencias de Coste A (junto con Coste B si es el mismo ítem)
        int needA = requiredForCostA(costA, costB);
        // Example: cost A is 5 emeralds and cost B is 3 emeralds with the same components, so
        // needA is 8; a player holding 6 sees "Te falta: 2x".
        int countAInInv = countItemsInPlayer(player, costA);
        if (countAInInv < needA) {
            player.displayClientMessage(Component.literal("§c❌ Te falta: " + (needA - countAInInv) + "x " + costA.getHoverName().getString()), true);
            return;
        }

        // Revisa existencias de Coste B (si aplica)
        if (!costB.isEmpty()) {
            int countBInInv = countItemsInPlayer(player, costB);
            // When B is the same item as A, needA has already covered this count; the check only
            // adds something for a different item.
            if (countBInInv < costB.getCount()) {
                player.displayClientMessage(Component.literal("§c❌ Te falta: " + (costB.getCount() - countBInInv) + "x " + costB.getHoverName().getString()), true);
                return;
            }
        }

        // The payment must fit in the vault, or what did not fit would be lost.
        if (!vending.isAdmin() && !paymentFits(vending.getEarningsHandler(), costA, costB)) {
            player.displayClientMessage(Component.literal("§c❌ El cajón de ganancias de la máquina está lleno."), true);
            return;
        }

        // Precios correctos, deduce los items oficiales
        deductItemsFromPlayer(player, costA, costA.getCount());
        if (!vending.isAdmin()) {
            vending.depositEarnings(costA.copyWithCount(costA.getCount())); // Ingresa al del creador si no es adm
        }

        if (!costB.isEmpty()) {
            deductItemsFromPlayer(player, costB, costB.getCount());
            if (!vending.isAdmin()) {
                vending.depositEarnings(costB.copyWithCount(costB.getCount()));
            }
        }

        // Consume stock restado
        vending.consumeStock(tradeIndex);

        // The copy keeps the trade's own result stack unchanged. Inventory.add shrinks the stack
        // it is given, so on a false return only the part that did not fit is dropped at the
        // player.
        ItemStack product = result.copy();
        if (!player.getInventory().add(product)) {
            player.drop(product, false);
        }

        // A null player sends the sound to everyone nearby, the buyer included.
        player.level().playSound(null, pos, SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.BLOCKS, 1.0f, 1.2f);
        // Passing true shows the message on the action bar instead of in chat.
        player.displayClientMessage(Component.literal("§a✔ ¡Compra realizada con éxito!"), true);

        // The owner is told only when the owner is online and is not the buyer; false sends the
        // note to chat.
        if (!vending.isAdmin() && vending.getOwnerUUID() != null) {
            ServerPlayer owner = player.server.getPlayerList().getPlayer(vending.getOwnerUUID());
            if (owner != null && owner != player) {
                String costText = costA.getCount() + "x " + costA.getHoverName().getString();
                if (!costB.isEmpty()) costText += " + " + costB.getCount() + "x " + costB.getHoverName().getString();
                owner.displayClientMessage(Component.literal("§6[MineCoin] §a¡§e" + player.getGameProfile().getName() + " §aha comprado §f" + result.getCount() + "x " + result.getHoverName().getString() + " §apor §e" + costText + "§a!"), false);
            }
        }
    }

    /**
     * Follows processPurchase step for step, with the same messages and order, for the large
     * machine's block entity.
     */
    private static void processLargePurchase(ServerPlayer player, LargeVendingMachineBlockEntity vending, int tradeIndex, BlockPos pos) {
        VendingTrade trade = vending.getTrade(tradeIndex);
        if (trade.isEmpty()) return;

        ItemStack costA = trade.getCostA();
        ItemStack costB = trade.getCostB();
        ItemStack result = trade.getResult();

        if (!vending.isAdmin() && vending.countAvailableStock(tradeIndex) <= 0) {
            player.displayClientMessage(Component.literal("§c❌ Este producto está agotado en la máquina."), true);
            return;
        }

        int needA = requiredForCostA(costA, costB);
        int countAInInv = countItemsInPlayer(player, costA);
        if (countAInInv < needA) {
            player.displayClientMessage(Component.literal("§c❌ Te falta: " + (needA - countAInInv) + "x " + costA.getHoverName().getString()), true);
            return;
        }

        if (!costB.isEmpty()) {
            int countBInInv = countItemsInPlayer(player, costB);
            if (countBInInv < costB.getCount()) {
                player.displayClientMessage(Component.literal("§c❌ Te falta: " + (costB.getCount() - countBInInv) + "x " + costB.getHoverName().getString()), true);
                return;
            }
        }

        // The payment must fit in the vault, or what did not fit would be lost.
        if (!vending.isAdmin() && !paymentFits(vending.getEarningsHandler(), costA, costB)) {
            player.displayClientMessage(Component.literal("§c❌ El cajón de ganancias de la máquina está lleno."), true);
            return;
        }

        deductItemsFromPlayer(player, costA, costA.getCount());
        if (!vending.isAdmin()) vending.depositEarnings(costA.copyWithCount(costA.getCount()));

        if (!costB.isEmpty()) {
            deductItemsFromPlayer(player, costB, costB.getCount());
            if (!vending.isAdmin()) vending.depositEarnings(costB.copyWithCount(costB.getCount()));
        }

        vending.consumeStock(tradeIndex);

        ItemStack product = result.copy();
        if (!player.getInventory().add(product)) {
            player.drop(product, false);
        }

        player.level().playSound(null, pos, SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.BLOCKS, 1.0f, 1.2f);
        player.displayClientMessage(Component.literal("§a✔ ¡Compra realizada con éxito!"), true);

        if (!vending.isAdmin() && vending.getOwnerUUID() != null) {
            ServerPlayer owner = player.server.getPlayerList().getPlayer(vending.getOwnerUUID());
            if (owner != null && owner != player) {
                String costText = costA.getCount() + "x " + costA.getHoverName().getString();
                if (!costB.isEmpty()) costText += " + " + costB.getCount() + "x " + costB.getHoverName().getString();
                owner.displayClientMessage(Component.literal("§6[MineCoin] §a¡§e" + player.getGameProfile().getName() + " §aha comprado §f" + result.getCount() + "x " + result.getHoverName().getString() + " §apor §e" + costText + "§a!"), false);
            }
        }
    }

    /**
     * When cost B is the same item as cost A, one stack pays both, so A's check must ask for both
     * counts together.
     */
    public static int requiredForCostA(ItemStack costA, ItemStack costB) {
        // Example: A is 4 gold and B is 2 iron, giving 4; A is 4 gold and B is 2 gold with equal
        // components, giving 6. An empty B never matches a non-empty A, so it adds 0.
        return costA.getCount() + (ItemStack.isSameItemSameComponents(costA, costB) ? costB.getCount() : 0);
    }

    /**
     * Whether both costs fit in the vault together. They are tried on a copy, so nothing moves and
     * one free slot is not counted for both.
     */
    private static boolean paymentFits(ItemStackHandler vault, ItemStack costA, ItemStack costB) {
        // Every slot is copied, so the real vault's stacks are never handed to the trial inserts.
        ItemStackHandler copy = new ItemStackHandler(vault.getSlots());
        for (int i = 0; i < vault.getSlots(); i++) copy.setStackInSlot(i, vault.getStackInSlot(i).copy());
        for (ItemStack cost : new ItemStack[] {costA, costB}) {
            ItemStack left = cost.copy();
            // The inserts are not simulated, so A's items really occupy the copy before B is
            // tried. Example: one free slot and two different items means A takes it, B is left
            // over, and the result is false.
            for (int i = 0; i < copy.getSlots(); i++) left = copy.insertItem(i, left, false);
            // An empty cost B copies to an empty stack, goes nowhere and passes.
            if (!left.isEmpty()) return false;
        }
        return true;
    }

    /**
     * Counts stacks in the main inventory list and the offhand whose item and components both
     * match the template; armour slots are not counted. An empty template counts as 0.
     */
    public static int countItemsInPlayer(ServerPlayer player, ItemStack template) {
        if (template.isEmpty()) return 0;
        int count = 0;
        for (int i = 0; i < player.getInventory().items.size(); i++) {
            ItemStack stack = player.getInventory().items.get(i);
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                count += stack.getCount();
            }
        }
        // Check offhand
        for (ItemStack stack : player.getInventory().offhand) {
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Takes from the main list in index order, then from the offhand, and stops once the count is
     * met. It does not check the total itself, so callers must count first; with too few items it
     * removes only what it finds.
     */
    private static void deductItemsFromPlayer(ServerPlayer player, ItemStack template, int countToDeduct) {
        int remaining = countToDeduct;
        // Iterar los items desde el principio de la hotbar
        for (int i = 0; i < player.getInventory().items.size(); i++) {
            ItemStack stack = player.getInventory().items.get(i);
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                int take = Math.min(stack.getCount(), remaining);
                stack.shrink(take);
                remaining -= take;
                if (remaining <= 0) break;
            }
        }
        // Check offhand if still needed
        if (remaining > 0) {
            for (int i = 0; i < player.getInventory().offhand.size(); i++) {
                ItemStack stack = player.getInventory().offhand.get(i);
                if (ItemStack.isSameItemSameComponents(stack, template)) {
                    int take = Math.min(stack.getCount(), remaining);
                    stack.shrink(take);
                    remaining -= take;
                    if (remaining <= 0) break;
                }
            }
        }
        // The stacks were shrunk in place, so the change is pushed to the client's inventory view
        // here.
        player.inventoryMenu.broadcastChanges();
    }
}
