/*
 * Lists the two ways a trade can be paid, coins or barter items, each with a lowercase serialized
 * name and a Spanish display label.
 */
package com.daldenex.minecoin.vending;

import net.minecraft.util.StringRepresentable;

public enum PriceType implements StringRepresentable {
    COIN("coin", "Monedas"),
    ITEM("item", "Trueque (Item)");

    private final String name;
    private final String displayName;

    PriceType(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    public String getDisplayName() {
        return this.displayName;
    }
}
