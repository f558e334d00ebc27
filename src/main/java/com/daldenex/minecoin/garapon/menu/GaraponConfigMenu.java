package com.daldenex.minecoin.garapon.menu;

import com.daldenex.minecoin.garapon.GaraponBlockEntity;
import com.daldenex.minecoin.registry.ModMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Slots are added in a fixed order: prize slots 0-23 (tier * 6 + i, tiers white, green, red,
 * gold), then the player inventory 24-50 and hotbar 51-59. quickMoveStack relies on these IDs.
 * Positions match the frames drawn by GaraponConfigScreen.
 */
public class GaraponConfigMenu extends AbstractContainerMenu {

    private final GaraponBlockEntity garapon;
    private final int prizeSlotCount;

    // Constructor cliente
    public GaraponConfigMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The block position comes from the buffer. If no block entity is found, garapon is null
        // and only player slots are added.
        this(containerId, playerInventory, (GaraponBlockEntity) playerInventory.player.level().getBlockEntity(buf.readBlockPos()));
    }

    // Constructor servidor
    public GaraponConfigMenu(int containerId, Inventory playerInventory, GaraponBlockEntity garapon) {
        super(ModMenuTypes.GARAPON_CONFIG_MENU.get(), containerId);
        this.garapon = garapon;
        this.prizeSlotCount = garapon != null ? GaraponBlockEntity.TOTAL_SLOTS : 0;

        // 4 tiers de 6 premios: tier t en y 18 + 20t, slots desde x 54
        for (int i = 0; i < prizeSlotCount; i++) {
            int tier = i / GaraponBlockEntity.SLOTS_PER_TIER;
            int col = i % GaraponBlockEntity.SLOTS_PER_TIER;
            this.addSlot(new SlotItemHandler(garapon.getPrizeInventory(), i, 54 + col * 18, 18 + tier * 20));
        }

        // Inventario principal del jugador
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 106 + row * 18));
            }
        }

        // Barra de acceso rápido
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 164));
        }
    }

    public GaraponBlockEntity getGarapon() {
        return garapon;
    }

    @Override
    public boolean stillValid(Player player) {
        // The block entity must still be the one at its position, and the player within reach.
        return garapon != null && garapon.getLevel() != null
                && garapon.getLevel().getBlockEntity(garapon.getBlockPos()) == garapon
                && player.canInteractWithBlock(garapon.getBlockPos(), 4.0);
    }

    // --- SHIFT-CLICK ---
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        // Prizes go to the player's inventory and hotbar; anything of the player's goes to the
        // first prize slot with room.
        if (index < prizeSlotCount) {
            if (!this.moveItemStackTo(stack, prizeSlotCount, this.slots.size(), true)) return ItemStack.EMPTY;
        } else if (!this.moveItemStackTo(stack, 0, prizeSlotCount, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
