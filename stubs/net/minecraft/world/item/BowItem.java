// Stand-in for Minecraft's BowItem (not the real class): only the type, for a bow; it behaves as a plain Item.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }
}
