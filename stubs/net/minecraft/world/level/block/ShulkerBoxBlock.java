// Stand-in for Minecraft's ShulkerBoxBlock (not the real class): only its type is used by MineCoin.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {
    public ShulkerBoxBlock(Properties properties) { super(properties); }
}
