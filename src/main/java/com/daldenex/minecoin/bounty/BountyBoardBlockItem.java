/*
 * Places the bounty board block; it adds nothing to BlockItem and passes the block and properties
 * straight through.
 */
package com.daldenex.minecoin.bounty;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Item form of the bounty board.
 */
public class BountyBoardBlockItem extends BlockItem {

    public BountyBoardBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
