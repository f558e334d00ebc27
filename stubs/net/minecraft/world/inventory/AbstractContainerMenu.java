// Stand-in for Minecraft's AbstractContainerMenu (not the real class): slots, synced data, shift-click merging, carried stack.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    /** Host: the client-side menu this server menu syncs into on broadcastChanges. */
    private AbstractContainerMenu clientTwin;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static void checkContainerDataCount(ContainerData data, int minCount) {
        if (data.getCount() < minCount)
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + minCount);
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.canInteractWithBlock(pos, 4.0), true);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack == null ? ItemStack.EMPTY : stack; }

    /** Closing: what the cursor held goes back to the player. */
    public void removed(Player player) {
        // This runs for any player and always tries the inventory first, whereas Minecraft acts
        // only for a server player and drops the whole stack when that player is removed or
        // disconnected.
        if (!carried.isEmpty()) {
            ItemStack rest = carried;
            carried = ItemStack.EMPTY;
            player.getInventory().add(rest);
            if (!rest.isEmpty()) player.drop(rest, false);
        }
    }

    /** Host member: sets the client menu that broadcastChanges copies into. */
    public void setClientTwin(AbstractContainerMenu twin) { clientTwin = twin; }

    /** Copies every slot (as a copy) and every data value into the client twin. */
    public void broadcastChanges() {
        if (clientTwin == null) return;
        if (slots.size() == clientTwin.slots.size()) {
            for (int i = 0; i < slots.size(); i++) clientTwin.slots.get(i).set(slots.get(i).getItem().copy());
        }
        for (int d = 0; d < dataSlots.size() && d < clientTwin.dataSlots.size(); d++) {
            ContainerData from = dataSlots.get(d), to = clientTwin.dataSlots.get(d);
            for (int i = 0; i < from.getCount() && i < to.getCount(); i++) to.set(i, from.get(i));
        }
        clientTwin.setCarried(carried.copy());
    }

    /** Minimal clicks: PICKUP (left = whole stack, right = half or one), QUICK_MOVE, -999 drops the cursor. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            return;
        }
        if (clickType == ClickType.SWAP) {
            // The slot trades places with hotbar slot `button`, as a number key does.
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            ItemStack hotbar = player.getInventory().getItem(button);
            if (!slot.mayPickup(player) || (!hotbar.isEmpty() && !slot.mayPlace(hotbar))) return;
            // Unlike Minecraft's swap, this one ignores the slot's stack-size limit and calls no
            // onTake.
            player.getInventory().setItem(button, slot.getItem());
            slot.set(hotbar);
            return;
        }
        if (clickType != ClickType.PICKUP) return;
        if (slotId == -999) {
            if (!carried.isEmpty()) {
                player.drop(button == 0 ? carried : carried.split(1), true);
                if (button == 0) carried = ItemStack.EMPTY;
            }
            return;
        }
        if (slotId < 0) return;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (inSlot.isEmpty() || !slot.mayPickup(player)) return;
            int amount = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
            ItemStack taken = slot.remove(Math.min(amount, inSlot.getMaxStackSize()));
            setCarried(taken);
            slot.onTake(player, taken);
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty() || ItemStack.isSameItemSameComponents(inSlot, carried)) {
                setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
            } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                ItemStack old = inSlot;
                slot.set(carried);
                setCarried(old);
            }
        } else if (!inSlot.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, carried) && slot.mayPickup(player)) {
            int room = carried.getMaxStackSize() - carried.getCount();
            // Unlike Minecraft, taking items this way does not call the slot's onTake.
            if (room > 0) carried.grow(slot.remove(Math.min(room, inSlot.getCount())).getCount());
        }
    }

    /**
     * Merges stack into slots [start, end): first onto matching stacks, then into the first empty slot
     * that accepts it. Shrinks stack in place; true if anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.isStackable()) {
            while (!stack.isEmpty() && (reverse ? i >= start : i < end)) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int max = slot.getMaxStackSize(target);
                    int total = target.getCount() + stack.getCount();
                    if (total <= max) {
                        stack.setCount(0);
                        target.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (target.getCount() < max) {
                        stack.shrink(max - target.getCount());
                        target.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
