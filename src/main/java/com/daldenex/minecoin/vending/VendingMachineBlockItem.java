/*
 * Item form of a vending machine that carries a fixed color and admin flag set at construction,
 * and shows a tooltip describing either the admin variant or the regular shop.
 */
package com.daldenex.minecoin.vending;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class VendingMachineBlockItem extends BlockItem {
    private final VendingColor color;
    private final boolean isAdmin;

    /**
     * Both values are fixed per item instance, so each color and admin combination needs its own
     * item.
     */
    public VendingMachineBlockItem(Block block, Properties properties, VendingColor color, boolean isAdmin) {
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

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Keeps the base tooltip lines, then appends either the admin lines or the regular-shop
        // lines. The texts are literal, not translation keys.
        super.appendHoverText(stack, context, tooltip, flag);
        if (isAdmin) {
            tooltip.add(Component.literal("§d★ Máquina de Administrador (Servidor)").withStyle(ChatFormatting.LIGHT_PURPLE));
            tooltip.add(Component.literal("§7• Duplicación infinita de stock").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal("§7• Modo de compra infinita").withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.literal("§6Dimensiones: §e1x2 bloques (Vertical)").withStyle(ChatFormatting.YELLOW));
            tooltip.add(Component.literal("§6Capacidad: §e6 ofertas a la venta").withStyle(ChatFormatting.YELLOW));
            tooltip.add(Component.literal("§7• Vitrina 3D con productos visibles").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal("§7• Cobro en Monedas o Items de trueque").withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal("§7• Cajón de ganancias y almacén de stock").withStyle(ChatFormatting.GRAY));
        }
    }
}
