/*
 * Lists the three scratch-card kinds, each fixing a display name, main and bonus cell counts, GUI
 * texture, GUI width and height, and accent color, all read through getters.
 */
package com.daldenex.minecoin.scratch;

import net.minecraft.resources.ResourceLocation;

public enum ScratchType {
    /**
     * The constant name is saved to NBT and its ordinal is sent over the network by
     * ScratchCardData, so renaming or reordering constants affects stored and transmitted cards.
     */
    LUCKY_3(
        "Rasca Trébol de la Suerte", 
        3, 
        1, 
        ResourceLocation.fromNamespaceAndPath("minecoin", "textures/gui/scratch_lucky_3.png"),
        220, 170,
        0xFF4CAF50 // Verde vibrante suerte
    ),
    GOLD_RUSH_6(
        "Rasca Fiebre del Oro", 
        6, 
        1, 
        ResourceLocation.fromNamespaceAndPath("minecoin", "textures/gui/scratch_gold_rush_6.png"),
        220, 185,
        0xFFFFB300 // Amarillo dorado
    ),
    DIAMOND_ROYAL_9(
        "Rasca Diamante Real", 
        9, 
        2, 
        ResourceLocation.fromNamespaceAndPath("minecoin", "textures/gui/scratch_diamond_royal_9.png"),
        230, 200,
        0xFF00E5FF // Azul eléctrico premium
    );

    /**
     * Shown in ScratchServerEngine's jackpot chat message.
     */
    private final String displayName;
    /**
     * These counts (3/1, 6/1, 9/2 for main/bonus) equal the cell counts that
     * ScratchServerEngine.generateCard builds for each type. The generator hard-codes them rather
     * than reading these fields, so changing one means changing the other.
     */
    private final int mainSlots;
    private final int bonusSlots;
    /**
     * Texture path under the "minecoin" namespace, with one file per type.
     */
    private final ResourceLocation guiTexture;
    private final int guiWidth;
    private final int guiHeight;
    private final int accentColor;

    ScratchType(String displayName, int mainSlots, int bonusSlots, ResourceLocation guiTexture, int guiWidth, int guiHeight, int accentColor) {
        this.displayName = displayName;
        this.mainSlots = mainSlots;
        this.bonusSlots = bonusSlots;
        this.guiTexture = guiTexture;
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.accentColor = accentColor;
    }

    public String getDisplayName() { return displayName; }
    public int getMainSlots() { return mainSlots; }
    public int getBonusSlots() { return bonusSlots; }
    public ResourceLocation getGuiTexture() { return guiTexture; }
    public int getGuiWidth() { return guiWidth; }
    public int getGuiHeight() { return guiHeight; }
    public int getAccentColor() { return accentColor; }
}
