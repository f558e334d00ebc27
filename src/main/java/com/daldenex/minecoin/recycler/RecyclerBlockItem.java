/*
 * Block item for the recycler that adds fixed descriptive lines to its hover tooltip. The lines
 * are appended after the base tooltip on every call, whatever the stack contents or tooltip flag.
 */
package com.daldenex.minecoin.recycler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class RecyclerBlockItem extends BlockItem {

    public RecyclerBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Calling super first places the inherited tooltip lines above these added ones.
        super.appendHoverText(stack, context, tooltip, flag);

        // --- INFORMACIÓN ESTÁTICA INFERIOR ---
        tooltip.add(Component.literal("§2Dimensiones: §a1x2 bloques (Vertical)").withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.literal("§7• Convierte basura, chatarra y equipo viejo en §6Monedas de Cobre§7.").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("§7• Guarda tus §aEco-Puntos§7 acumulados.").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("§7• ¡Probabilidad de §fHallazgos de la Suerte§7 en la chatarra!").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("§7• Compatible con §eTolvas§7 y automatización.").withStyle(ChatFormatting.GRAY));
    }
}
