// Stand-in for Minecraft's CustomData (not the real class): an immutable CompoundTag kept on an ItemStack.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public static void set(DataComponentType<CustomData> type, ItemStack stack, CompoundTag tag) {
        if (tag.isEmpty()) stack.remove(type);
        else stack.set(type, of(tag));
    }

    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag t = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(t);
        set(type, stack, t);
    }

    public CustomData update(Consumer<CompoundTag> updater) {
        CompoundTag t = copyTag();
        updater.accept(t);
        return new CustomData(t);
    }

    public CompoundTag copyTag() { return tag.copy(); }

    /** The stored tag itself: callers must not change it. */
    @Deprecated
    public CompoundTag getUnsafe() { return tag; }

    public boolean contains(String key) { return tag.contains(key); }

    public boolean isEmpty() { return tag.isEmpty(); }

    public int size() { return tag.size(); }

    @Override public boolean equals(Object o) { return o instanceof CustomData d && d.tag.equals(tag); }

    @Override public int hashCode() { return tag.hashCode(); }

    @Override public String toString() { return tag.toString(); }
}
