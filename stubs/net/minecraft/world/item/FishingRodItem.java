// Stand-in for Minecraft's FishingRodItem (not the real class): only the type, for a fishing rod; it behaves as a plain Item.
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) { super(properties); }
}
