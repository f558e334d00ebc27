// Stand-in for Minecraft's SwordItem (not the real class): only the type, for a sword; it behaves as a plain Item.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) { super(properties); }
}
