// Stand-in for Minecraft's ArmorItem (not the real class): only the type, for a piece of armour; it behaves as a plain Item.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(Properties properties) { super(properties); }
}
