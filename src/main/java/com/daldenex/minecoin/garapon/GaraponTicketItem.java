package com.daldenex.minecoin.garapon;

import net.minecraft.world.item.Item;

/**
 * Ticket del Garapon: cada giro consume uno. GaraponBlock checks for it and takes it.
 */
public class GaraponTicketItem extends Item {

    public GaraponTicketItem(Item.Properties properties) {
        super(properties);
    }
}
