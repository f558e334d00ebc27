package com.daldenex.minecoin.recycler;

import com.daldenex.minecoin.registry.ModMenuTypes;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Slots are added in a fixed order: input 0-8, coin output 9, lucky outputs 10-12, then the player
 * inventory. quickMoveStack relies on these IDs.
 */
public class RecyclerMenu extends AbstractContainerMenu {

    private final RecyclerBlockEntity recycler;
    private final ContainerData data;
    private final BlockPos pos;

    // Slot de salida inmutable (No se pueden depositar ítems manuales, solo se sacan)
    public static class OutputSlot extends SlotItemHandler {
        public OutputSlot(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
            super(itemHandler, index, xPosition, yPosition);
        }
        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }

    // Constructor cliente
    public RecyclerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // Client side: the block position comes from the buffer, and the four values start at zero
        // until the server syncs them. If no block entity is found, recycler is null and only
        // player slots are added.
        this(containerId, playerInventory, (RecyclerBlockEntity) playerInventory.player.level().getBlockEntity(buf.readBlockPos()), new SimpleContainerData(4));
    }

    // Constructor servidor (apertura desde bloque en el mundo)
    public RecyclerMenu(int containerId, Inventory playerInventory, RecyclerBlockEntity recycler) {
        // Server side: each index reads the live block entity on every call. The order (0 stored,
        // 1 input points, 2 auto mode as 0/1, 3 shredding ticks) must match the getters below.
        this(containerId, playerInventory, recycler, new ContainerData() {
            @Override
            public int get(int index) {
                switch (index) {
                    case 0: return recycler.getStoredPoints();
                    case 1: return recycler.calculateInputPoints();
                    case 2: return recycler.isAutoMode() ? 1 : 0;
                    case 3: return recycler.getShreddingTicks();
                    default: return 0;
                }
            }
            @Override
            public void set(int index, int value) {
                // Only stored points and auto mode can be written; writes to indices 1 and 3 are
                // ignored.
                switch (index) {
                    case 0: recycler.setStoredPoints(value); break;
                    case 2: recycler.setAutoMode(value == 1); break;
                }
            }
            @Override
            public int getCount() { return 4; }
        });
    }

    // Constructor principal del menú
    public RecyclerMenu(int containerId, Inventory playerInventory, RecyclerBlockEntity recycler, ContainerData data) {
        super(ModMenuTypes.RECYCLER_MENU.get(), containerId);
        this.recycler = recycler;
        this.data = data;
        this.pos = recycler != null ? recycler.getBlockPos() : BlockPos.ZERO;

        // Fails unless data holds at least four values.
        checkContainerDataCount(data, 4);
        addDataSlots(data);

        if (recycler != null) {
            // Rejilla de Entrada (3x3) - Coordenadas X: 8, 26, 44 / Y: 18, 36, 54
            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 3; ++col) {
                    // Row-major: slot 0 is top-left and slot 8 bottom-right, on an 18-pixel grid
                    // starting at (8, 18).
                    int slotIndex = col + row * 3;
                    this.addSlot(new SlotItemHandler(recycler.getInputHandler(), slotIndex, 8 + col * 18, 18 + row * 18));
                }
            }

            // --- PANEL DE CONTROL DERECHO ---

            // 1. Slot de salida ÚNICO para las Monedas de Cobre (A la derecha de la fila 1 de la entrada)
            this.addSlot(new OutputSlot(recycler.getOutputHandler(), 0, 134, 18));

            // 2. Rejilla de Salida BAJA (3 slots dedicados para la Suerte Vanilla)
            // Colocados justo debajo
            for (int col = 0; col < 3; ++col) {
                // Handler indices 1-3 sit at x = 116, 134, 152 on the bottom input row.
                this.addSlot(new OutputSlot(recycler.getOutputHandler(), 1 + col, 116 + col * 18, 54));
            }
        }

        // Inventario principal del jugador
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // The +9 skips the hotbar, which is added afterwards. With machine slots present
                // this gives menu IDs 13-39 for the main inventory and 40-48 for the hotbar.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        // Barra de acceso rápido
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    // --- ACCESO A DATOS SINCRONIZADOS ---

    public int getStoredPoints() { return this.data.get(0); }
    public int getInputPoints() { return this.data.get(1); }
    public int getTotalAvailablePoints() { return getStoredPoints() + getInputPoints(); }
    public boolean isAutoMode() { return this.data.get(2) == 1; }
    public int getShreddingTicks() { return this.data.get(3); }
    public BlockPos getBlockPos() { return pos; }
    public RecyclerBlockEntity getRecycler() { return recycler; }

    @Override
    public boolean stillValid(Player player) {
        // Without a block entity the menu is never valid.
        if (recycler == null) return false;
        return stillValid(access, player, recycler.getBlockState().getBlock());
    }

    /**
     * recycler is read only when evaluate runs, so it is set by then even though this field is
     * initialised before the constructor body assigns it.
     */
    private final ContainerLevelAccess access = new ContainerLevelAccess() {
        @Override
        public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> biFunction) {
            if (recycler == null || recycler.getLevel() == null) return Optional.empty();
            return Optional.ofNullable(biFunction.apply(recycler.getLevel(), recycler.getBlockPos()));
        }
    };

    // --- SHIFT-CLICK ---
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack itemstack1 = slot.getItem();
            itemstack = itemstack1.copy();

            // IDs 0-8 son la rejilla de entrada, 9 la salida de monedas y 10-12 la salida de suerte.
            // El inventario del jugador ocupa los IDs 13-48.
            int playerInvStart = 13;

            // The IDs here assume the 13 machine slots were added, and 49 is the exclusive end of
            // the player range.
            if (index >= 9 && index <= 12) {
                // Mover de los Slots de Salida al Inventario del Jugador
                if (!this.moveItemStackTo(itemstack1, playerInvStart, 49, true)) {
                    return ItemStack.EMPTY;
                }
                // Passing the moved stack together with the original copy lets the slot see how
                // many items left it.
                slot.onQuickCraft(itemstack1, itemstack);
            }
            else if (index < 9) {
                // Desde la rejilla de entrada al inventario del jugador
                if (!this.moveItemStackTo(itemstack1, playerInvStart, 49, false)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Desde el inventario del jugador a la rejilla de entrada de la máquina (Slots 0-8)
                if (!this.moveItemStackTo(itemstack1, 0, RecyclerBlockEntity.INPUT_SLOTS, false)) {
                    return ItemStack.EMPTY;
                }
            }

            if (itemstack1.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // When nothing moved, returning EMPTY stops the caller from repeating the quick move.
            if (itemstack1.getCount() == itemstack.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onTake(player, itemstack1);
        }

        return itemstack;
    }
}
