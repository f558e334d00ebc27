// Stand-in for Minecraft's Rarity (not the real class): an item's name colour tier.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(ChatFormatting.WHITE);

    private final ChatFormatting color;

    Rarity(ChatFormatting color) { this.color = color; }
}
