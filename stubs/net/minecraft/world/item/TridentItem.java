// Stand-in for Minecraft's TridentItem (not the real class): only the type, for a trident; it behaves as a plain Item.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties); }
}
