/*
 * Three position values, left, center and right, usable as a block-state property through their
 * lowercase serialized names.
 */
package com.daldenex.minecoin.vending;

import net.minecraft.util.StringRepresentable;

public enum VendingPart implements StringRepresentable {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right");

    private final String name;

    VendingPart(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
