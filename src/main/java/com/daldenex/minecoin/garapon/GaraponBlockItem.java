package com.daldenex.minecoin.garapon;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Block item that places the garapon; the placer becomes its owner.
 */
public class GaraponBlockItem extends BlockItem {

    public GaraponBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
