/*
 * Maps a piggy bank's total copper-equivalent value to one of four growth stages, each carrying a
 * display name with a § color code, a scale and a minimum value.
 */
package com.daldenex.minecoin.piggybank;

public enum PiggyStage {
    BABY("§eCochinillo Bebé", 1.0f, 0),
    CHUBBY("§aCerdito Gordito", 1.15f, 100),       // 100+ copper-eq value
    FAT("§6Cerdito Rechoncho", 1.30f, 500),         // 500+ copper-eq value
    CHONKY("§dMagnate Chonky", 1.45f, 1000);        // 1000+ copper-eq value

    private final String displayName;
    private final float scale;
    private final int minCoins;

    PiggyStage(String displayName, float scale, int minCoins) {
        this.displayName = displayName;
        this.scale = scale;
        this.minCoins = minCoins;
    }

    public String getDisplayName() {
        return displayName;
    }

    public float getScale() {
        return scale;
    }

    public int getMinCoins() {
        return minCoins;
    }

    /**
     * Calculates the stage based on the total copper-equivalent value of the pig's savings pool.
     */
    public static PiggyStage fromTotalValue(int totalCopperValue) {
        // Checked from the highest threshold down, so the first match wins; 999 gives FAT and 1000
        // gives CHONKY.
        if (totalCopperValue >= 1000) return CHONKY;
        if (totalCopperValue >= 500)  return FAT;
        if (totalCopperValue >= 100)  return CHUBBY;
        return BABY;
    }
}
