// Stand-in for Minecraft's FlintAndSteelItem (not the real class): only the type, for flint and steel; it behaves as a plain Item.
package net.minecraft.world.item;

public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem(Properties properties) { super(properties); }
}
