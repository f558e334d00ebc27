/*
 * Sorts an ItemStack into one of the auction filter categories by testing its Item against vanilla
 * item classes. ALL accepts everything, and MISC accepts exactly what none of WEAPONS, ARMOR,
 * TOOLS or BLOCKS accept.
 */
package com.daldenex.minecoin.auction;

import net.minecraft.world.item.ItemStack;

public enum AuctionCategory {
    ALL("Todas"),
    WEAPONS("Armas"),
    ARMOR("Armaduras"),
    TOOLS("Herramientas"),
    BLOCKS("Bloques"),
    MISC("Varios");

    /**
     * Spanish label for the category, returned as is by getDisplayName.
     */
    private final String displayName;

    AuctionCategory(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Only the runtime class of the stack's Item is checked, so count, enchantments and other
     * components never change the result.
     */
    public boolean matches(ItemStack stack) {
        if (this == ALL) return true;
        net.minecraft.world.item.Item item = stack.getItem();

        if (this == WEAPONS) {
            return item instanceof net.minecraft.world.item.SwordItem ||
                    item instanceof net.minecraft.world.item.BowItem ||
                    item instanceof net.minecraft.world.item.CrossbowItem ||
                    item instanceof net.minecraft.world.item.TridentItem;
        }

        if (this == ARMOR) {
            return item instanceof net.minecraft.world.item.ArmorItem;
        }

        if (this == TOOLS) {
            return item instanceof net.minecraft.world.item.DiggerItem ||
                    item instanceof net.minecraft.world.item.ShearsItem ||
                    item instanceof net.minecraft.world.item.FishingRodItem;
        }

        if (this == BLOCKS) {
            return item instanceof net.minecraft.world.item.BlockItem;
        }

        // MISC repeats the union of the four class lists above, so a class added to one category
        // must also be added here or its items will match both that category and MISC.
        if (this == MISC) {
            return !(item instanceof net.minecraft.world.item.SwordItem ||
                    item instanceof net.minecraft.world.item.BowItem ||
                    item instanceof net.minecraft.world.item.CrossbowItem ||
                    item instanceof net.minecraft.world.item.TridentItem ||
                    item instanceof net.minecraft.world.item.ArmorItem ||
                    item instanceof net.minecraft.world.item.DiggerItem ||
                    item instanceof net.minecraft.world.item.ShearsItem ||
                    item instanceof net.minecraft.world.item.FishingRodItem ||
                    item instanceof net.minecraft.world.item.BlockItem);
        }

        // Reached only by a constant with no branch above, which would then match every item like
        // ALL.
        return true;
    }
}
