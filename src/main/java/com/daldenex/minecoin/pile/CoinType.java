package com.daldenex.minecoin.pile;

/**
 * The coin a coin pile is made of.
 */
public enum CoinType {
    COPPER,
    SILVER,
    GOLD
}
