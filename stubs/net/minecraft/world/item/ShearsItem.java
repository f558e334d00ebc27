// Stand-in for Minecraft's ShearsItem (not the real class): only the type, for shears; it behaves as a plain Item.
package net.minecraft.world.item;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) { super(properties); }
}
