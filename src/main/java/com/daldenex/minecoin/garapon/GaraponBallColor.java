/*
 * Defines the four garapon ball colours, each with an id, a serialized name, a display label and a
 * draw weight. byId maps a stored id back to a colour and falls back to WHITE.
 */
package com.daldenex.minecoin.garapon;

import net.minecraft.util.StringRepresentable;

/**
 * Colores de bolas del Garapon con su peso de probabilidad.
 */
public enum GaraponBallColor implements StringRepresentable {
    /**
     * The weights 70 + 20 + 8 + 2 add up to 100, so each one is the colour's percent chance in a
     * roll from 0 to 99.
     */
    WHITE(0, "white", "⚪ Blanco", 70),
    GREEN(1, "green", "🟢 Verde", 20),
    RED(2, "red", "🔴 Rojo", 8),
    GOLD(3, "gold", "🟡 Dorado", 2);

    private final int id;
    private final String name;
    private final String displayName;
    /** Peso relativo para la selección aleatoria (sobre 100) */
    private final int weight;

    GaraponBallColor(int id, String name, String displayName, int weight) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.weight = weight;
    }

    public int getId() { return id; }
    public String getDisplayName() { return displayName; }
    public int getWeight() { return weight; }

    @Override
    public String getSerializedName() { return name; }

    /**
     * An unknown id, for example 7, falls through the loop and returns WHITE instead of null.
     */
    public static GaraponBallColor byId(int id) {
        for (GaraponBallColor c : values()) {
            if (c.id == id) return c;
        }
        return WHITE;
    }
}
