// Stand-in for Minecraft's Inventory (not the real class): 36 main slots, 4 armour, offhand and the selected slot.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override public ItemStack getItem(int slot) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot < c.size()) return c.get(slot);
            slot -= c.size();
        }
        return ItemStack.EMPTY;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot < c.size()) { c.set(slot, stack); return; }
            slot -= c.size();
        }
    }

    @Override public boolean isEmpty() {
        for (NonNullList<ItemStack> c : compartments) for (ItemStack s : c) if (!s.isEmpty()) return false;
        return true;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack stack) {
        return !dest.isEmpty() && ItemStack.isSameItemSameComponents(dest, stack) && dest.isStackable()
                && dest.getCount() < getMaxStackSize(dest);
    }

    /** The selected slot, then the offhand, then the main slots in order. */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) slot = getFreeSlot();
        if (slot == -1) return stack.getCount();
        ItemStack dest = getItem(slot);
        if (dest.isEmpty()) {
            dest = stack.copyWithCount(0);
            setItem(slot, dest);
        }
        int moved = Math.min(stack.getCount(), getMaxStackSize(dest) - dest.getCount());
        if (moved <= 0) return stack.getCount();
        dest.grow(moved);
        return stack.getCount() - moved;
    }

    /** Adds as much of the stack as fits (the stack keeps the rest); false if the last try added nothing. */
    public boolean add(ItemStack stack) { return add(-1, stack); }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.isDamaged()) {
            if (slot == -1) slot = getFreeSlot();
            if (slot < 0) {
                if (player.isCreative()) { stack.setCount(0); return true; }
                return false;
            }
            setItem(slot, stack.copyAndClear());
            return true;
        }
        int before;
        do {
            before = stack.getCount();
            if (slot == -1) stack.setCount(addResource(stack));
            else stack.setCount(addToSlot(slot, stack));
        } while (!stack.isEmpty() && stack.getCount() < before);
        if (stack.getCount() == before && player.isCreative()) { stack.setCount(0); return true; }
        return stack.getCount() < before;
    }

    private int addToSlot(int slot, ItemStack stack) {
        ItemStack dest = getItem(slot);
        // An empty slot takes the whole stack here even past its max stack size, whereas Minecraft
        // fills the slot only up to that size and leaves the rest in the stack.
        if (dest.isEmpty()) { setItem(slot, stack.copyAndClear()); return 0; }
        if (!hasRemainingSpaceForItem(dest, stack)) return stack.getCount();
        int moved = Math.min(stack.getCount(), getMaxStackSize(dest) - dest.getCount());
        dest.grow(moved);
        return stack.getCount() - moved;
    }

    /** Copies every slot and the selection from the other inventory (each stack copied). */
    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i).copy());
        this.selected = other.selected;
    }

    @Override public void clearContent() {
        for (NonNullList<ItemStack> c : compartments) c.clear();
    }

    public int countItem(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount();
        return n;
    }
}
