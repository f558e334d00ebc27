package com.daldenex.minecoin.garapon;

import net.minecraft.world.item.Item;

/**
 * Llave del Garapon: al usarla sobre la máquina, su dueño abre la configuración de premios.
 * GaraponBlock checks for it.
 */
public class GaraponKeyItem extends Item {

    public GaraponKeyItem(Item.Properties properties) {
        super(properties);
    }
}
