/*
 * Defines the symbols a scratch cell can show, each with an icon string, a packed color int and a
 * display name.
 */
package com.daldenex.minecoin.scratch;

/**
 * ScratchCardData saves constant names to NBT and sends ordinals over the network, so renaming a
 * constant breaks loading saved cards, and both sides need the same constant order.
 */
public enum ScratchSymbol {
    COIN_COPPER("🪙", 0xFFD27D2D, "Moneda Cobre"),
    COIN_SILVER("🪙", 0xFFE0E0E0, "Moneda Plata"),
    COIN_GOLD("🪙", 0xFFFFD700, "Moneda Oro"),
    CLOVER("🍀", 0xFF55FF55, "Trébol Suerte"),
    POTION("🧪", 0xFFFF55FF, "Poción Mágica"),
    TNT("🧨", 0xFFFF5555, "Dinamita"),
    PICKAXE("⛏", 0xFFFFAA00, "Pico Minero"),
    CHEST("📦", 0xFFCD853F, "Cofre Tesoro"),
    NUGGET("✨", 0xFFFFE650, "Pepita Oro"),
    DIAMOND("💎", 0xFF55FFFF, "Diamante Real"),
    CROWN("👑", 0xFFFFD700, "Corona Real"),
    STAR("⭐", 0xFFFFEE55, "Estrella Mágica");

    private final String icon;
    private final int color;
    private final String displayName;

    ScratchSymbol(String icon, int color, String displayName) {
        this.icon = icon;
        this.color = color;
        this.displayName = displayName;
    }

    public String getIcon() { return icon; }
    public int getColor() { return color; }
    public String getDisplayName() { return displayName; }
}
