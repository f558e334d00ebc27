/*
 * Lists the piggy bank's upgrades, each with a serialized name used as the NBT value, a § colored
 * display name and an interest multiplier applied to the 2% daily rate in tick.
 */
package com.daldenex.minecoin.piggybank;

import net.minecraft.util.StringRepresentable;

public enum PiggyUpgrade implements StringRepresentable {
    NONE("none", "§7Sin Mejora", 1.0f),
    GOLDEN("golden", "§6Fortuna Dorada", 2.0f), // Doubles the daily interest gains
    /**
     * Keeps the base 1.0 multiplier, so it earns the same interest as NONE.
     */
    OBSIDIAN("obsidian", "§5Blindaje de Obsidiana", 1.0f);

    private final String name;
    private final String displayName;
    private final float interestMultiplier;

    PiggyUpgrade(String name, String displayName, float interestMultiplier) {
        this.name = name;
        this.displayName = displayName;
        this.interestMultiplier = interestMultiplier;
    }

    public String getDisplayName() {
        return displayName;
    }

    public float getInterestMultiplier() {
        return interestMultiplier;
    }

    @Override
    public String getSerializedName() {
        // loadAdditional matches this value case-insensitively and falls back to NONE.
        return name;
    }
}
