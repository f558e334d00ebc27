package com.daldenex.minecoin.exchanger;

import com.daldenex.minecoin.registry.ModBlocks;
import com.daldenex.minecoin.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Slots are added in a fixed order: inputs 0-2, outputs 3-5, then 27 main-inventory slots and 9
 * hotbar slots. quickMoveStack relies on these IDs. The machine slots sit left and right of the
 * buttons (x 54-122, y 18-73).
 */
public class CoinExchangerMenu extends AbstractContainerMenu {

    private static final int MACHINE_SLOTS = CoinExchangerBlockEntity.TOTAL_SLOTS;
    private static final int PLAYER_END = MACHINE_SLOTS + 36;

    private final BlockPos pos;
    private final ContainerData data;
    private final ContainerLevelAccess access;

    // Constructor cliente
    public CoinExchangerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The position is the one the server wrote. The slots show client-side copies that the
        // server fills, and the total starts at zero until the server syncs it.
        this(containerId, playerInventory, buf.readBlockPos(),
                new ItemStackHandler(CoinExchangerBlockEntity.INPUT_SLOTS),
                new ItemStackHandler(CoinExchangerBlockEntity.OUTPUT_SLOTS),
                new SimpleContainerData(1));
    }

    // Constructor servidor
    public CoinExchangerMenu(int containerId, Inventory playerInventory, CoinExchangerBlockEntity exchanger) {
        // Index 0 reads the live input value on every call; it cannot be written.
        this(containerId, playerInventory, exchanger.getBlockPos(), exchanger.getInputHandler(), exchanger.getOutputHandler(),
                new ContainerData() {
                    @Override
                    public int get(int index) {
                        return index == 0 ? exchanger.calculateTotalInputValue() : 0;
                    }

                    @Override
                    public void set(int index, int value) {
                    }

                    @Override
                    public int getCount() {
                        return 1;
                    }
                });
    }

    private CoinExchangerMenu(int containerId, Inventory playerInventory, BlockPos pos, IItemHandler input,
            IItemHandler output, ContainerData data) {
        super(ModMenuTypes.COIN_EXCHANGER_MENU.get(), containerId);
        this.pos = pos;
        this.data = data;
        this.access = ContainerLevelAccess.create(playerInventory.player.level(), pos);
        addDataSlots(data);

        // Entradas (columna izquierda)
        for (int i = 0; i < CoinExchangerBlockEntity.INPUT_SLOTS; ++i) {
            this.addSlot(new SlotItemHandler(input, i, 26, 18 + i * 18));
        }

        // Salidas (columna derecha): solo se sacan
        for (int i = 0; i < CoinExchangerBlockEntity.OUTPUT_SLOTS; ++i) {
            this.addSlot(new SlotItemHandler(output, i, 134, 18 + i * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return false;
                }
            });
        }

        // Inventario principal del jugador
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        // Barra de acceso rápido
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public int getTotalInputValue() {
        return data.get(0);
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.COIN_EXCHANGER.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack itemstack1 = slot.getItem();
            itemstack = itemstack1.copy();
            if (index < MACHINE_SLOTS) {
                // Machine to player: reverse fill tries the hotbar first.
                if (!this.moveItemStackTo(itemstack1, MACHINE_SLOTS, PLAYER_END, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(itemstack1, 0, CoinExchangerBlockEntity.INPUT_SLOTS, false)) {
                // Player to the inputs only; the input slots refuse anything but coins.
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
