// Stand-in for Minecraft's CrossbowItem (not the real class): only the type, for a crossbow; it behaves as a plain Item.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }
}
