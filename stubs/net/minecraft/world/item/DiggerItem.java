// Stand-in for Minecraft's DiggerItem (not the real class): only the type, for a mining tool; it behaves as a plain Item.
package net.minecraft.world.item;

public class DiggerItem extends Item {
    public DiggerItem(Properties properties) { super(properties); }
}
