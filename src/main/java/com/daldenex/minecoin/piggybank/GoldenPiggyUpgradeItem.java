package com.daldenex.minecoin.piggybank;

/**
 * Mejora dorada: installs PiggyUpgrade.GOLDEN (double daily interest).
 */
public class GoldenPiggyUpgradeItem extends PiggyUpgradeItem {

    public GoldenPiggyUpgradeItem(Properties properties) {
        super(PiggyUpgrade.GOLDEN, properties);
    }
}
