// Stand-in for Minecraft's ShieldItem (not the real class): only the type, for a shield; it behaves as a plain Item.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) { super(properties); }
}
