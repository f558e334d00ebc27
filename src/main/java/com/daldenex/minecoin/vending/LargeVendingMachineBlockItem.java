/*
 * Block item for the large vending machine that carries a color and an admin flag fixed at
 * construction, and adds a Spanish tooltip using section-sign color codes. The admin variant
 * advertises unlimited offers. The regular variant describes the 3x2 size, 18 sale offers, payment
 * in coins or barter items, and the 54-slot store with its vault.
 */
package com.daldenex.minecoin.vending;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class LargeVendingMachineBlockItem extends BlockItem {

    private final VendingColor color;
    private final boolean isAdmin;

    public LargeVendingMachineBlockItem(Block block, Item.Properties properties, VendingColor color, boolean isAdmin) {
        super(block, properties);
        this.color = color;
        this.isAdmin = isAdmin;
    }

    public VendingColor getColor() {
        return color;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * Adds fixed lines after the default hover text; the counts in these strings are written by
     * hand and do not read TRADE_COUNT or STOCK_SLOTS.
     */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        if (isAdmin) {
            tooltip.add(Component.literal("§d★ Gran Máquina de Administrador (Servidor)").withStyle(ChatFormatting.LIGHT_PURPLE));
            tooltip.add(Component.literal("§6Dimensiones: §e3x2 bloques (Panorámica)").withStyle(ChatFormatting.YELLOW));
            tooltip.add(Component.literal("§6Capacidad: §e18 ofertas infinitas").withStyle(ChatFormatting.YELLOW));
        } else {
            tooltip.add(Component.literal("§6Dimensiones: §e3x2 bloques (Panorámica)").withStyle(ChatFormatting.YELLOW));
            tooltip.add(Component.literal("§6Capacidad: §e18 ofertas a la venta").withStyle(ChatFormatting.YELLOW));
            tooltip.add(Component.literal("§7• Gran vitrina panorámica de 3 paneles").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal("§7• Cobro en Monedas o Items de trueque").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal("§7• Gran almacén de 54 slots y bóveda").withStyle(ChatFormatting.GRAY));
        }
    }
}
