// Stand-in for Minecraft's ItemDisplayContext (not the real class): where an item is being drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    FIXED
}
