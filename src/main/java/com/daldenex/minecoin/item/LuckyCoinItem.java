package com.daldenex.minecoin.item;

import net.minecraft.world.item.Item;

/**
 * The lucky coin. It is a plain item, not a CoinItem: it has no value, so the exchanger, purses
 * and payments do not take it.
 */
public class LuckyCoinItem extends Item {

    public LuckyCoinItem(Properties properties) {
        super(properties);
    }
}
