/*
 * Lists the machine colors, each with a lowercase serialized name, a packed color int returned by
 * getHexColor, and a Spanish display label.
 */
package com.daldenex.minecoin.vending;

import net.minecraft.util.StringRepresentable;

public enum VendingColor implements StringRepresentable {
    /**
     * LargeVendingMachineBlockEntity saves the serialized name and matches it case-insensitively
     * on load, falling back to RED, the first entry, when no name matches.
     */
    RED("red", 0xffd32f2f, "Rojo"),
    BLUE("blue", 0xff1976d2, "Azul"),
    GREEN("green", 0xff388e3c, "Verde"),
    BLACK("black", 0xff212121, "Negro"),
    YELLOW("yellow", 0xfffbc02d, "Amarillo"),
    ADMIN("admin", 0xff9c27b0, "Admin");

    private final String name;
    private final int hexColor;
    private final String displayName;

    VendingColor(String name, int hexColor, String displayName) {
        this.name = name;
        this.hexColor = hexColor;
        this.displayName = displayName;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    public int getHexColor() {
        return hexColor;
    }

    public String getDisplayName() {
        return displayName;
    }
}
