package com.daldenex.minecoin.item;

import com.daldenex.minecoin.menu.PurseMenu;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A purse that holds coins in its own slots. The contents live on the purse stack itself, in
 * CUSTOM_DATA, so they travel with the stack (to the client too) and each purse keeps its own.
 */
public class PurseItem extends Item {

    private final int numberOfSlots;

    public PurseItem(int numberOfSlots, Properties properties) {
        super(properties);
        this.numberOfSlots = numberOfSlots;
    }

    public int getNumberOfSlots() {
        return numberOfSlots;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            // The purse's own slot is locked in the menu: the selected hotbar slot, or 40 for the
            // offhand.
            int locked = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : 40;
            serverPlayer.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return stack.getHoverName();
                }

                @Override
                public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player menuPlayer) {
                    return new PurseMenu(containerId, playerInventory, numberOfSlots, locked);
                }
            }, buf -> {
                // Same order PurseMenu reads them: slot count, then locked index.
                buf.writeInt(numberOfSlots);
                buf.writeInt(locked);
            });
        }
        return InteractionResultHolder.success(stack);
    }

    /**
     * A fresh handler of exactly numberOfSlots slots, filled from what the purse stores. Edits
     * stay in the handler until saveInventory writes it back.
     */
    public static ItemStackHandler createInventory(ItemStack stack, int numberOfSlots, HolderLookup.Provider registries) {
        ItemStackHandler handler = new ItemStackHandler(numberOfSlots);
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            CompoundTag tag = data.copyTag();
            // The stored size is replaced so the handler keeps numberOfSlots slots.
            tag.putInt("Size", numberOfSlots);
            handler.deserializeNBT(registries, tag);
        }
        return handler;
    }

    public static void saveInventory(ItemStack stack, ItemStackHandler handler, HolderLookup.Provider registries) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(handler.serializeNBT(registries)));
    }

    /**
     * Value of the stored coins: each coin's value times its count.
     */
    public static int getTotalCredits(ItemStack stack, int numberOfSlots, HolderLookup.Provider registries) {
        ItemStackHandler handler = createInventory(stack, numberOfSlots, registries);
        int total = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack coinStack = handler.getStackInSlot(i);
            if (coinStack.getItem() instanceof CoinItem coin) {
                total += coin.getValue() * coinStack.getCount();
            }
        }
        return total;
    }
}
