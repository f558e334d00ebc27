package com.daldenex.minecoin.piggybank;

/**
 * Mejora de obsidiana: installs PiggyUpgrade.OBSIDIAN (obsidian look, base interest).
 */
public class ObsidianPiggyUpgradeItem extends PiggyUpgradeItem {

    public ObsidianPiggyUpgradeItem(Properties properties) {
        super(PiggyUpgrade.OBSIDIAN, properties);
    }
}
