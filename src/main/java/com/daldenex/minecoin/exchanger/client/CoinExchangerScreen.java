/*
 * Shows the coin exchanger's container screen: a 176x166 background, three action buttons and a
 * label with the input total. Each button sends a PacketCoinExchangeAction with the menu's block
 * position and one action to the server through ModNetwork, so the screen changes no coins itself.
 * render draws the base screen, then the slot tooltip, then a multi-line tooltip for whichever
 * button is hovered.
 */
package com.daldenex.minecoin.exchanger.client;

import com.daldenex.minecoin.exchanger.CoinExchangerMenu;
import com.daldenex.minecoin.exchanger.network.PacketCoinExchangeAction;
import com.daldenex.minecoin.network.ModNetwork;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Pantalla del Intercambiador de Monedas.
 *
 * Layout (176x166 px):
 *  - Título en la parte superior
 *  - 3 botones: Compactar, Desglosar, Optimizar
 *  - Etiqueta del valor total de monetario de los slots de entrada
 */
public class CoinExchangerScreen extends AbstractContainerScreen<CoinExchangerMenu> {

    /**
     * Background that renderBg draws at the panel's top-left corner; only a 176x166 region of it
     * is used.
     */
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecoin", "textures/gui/coin_exchanger_gui.png");

    private Button compactButton;
    private Button breakdownButton;
    private Button optimizeButton;

    public CoinExchangerScreen(CoinExchangerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // These sizes must be set before init runs, because the base class centres the panel by
        // deriving leftPos and topPos from them.
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelY = 72;
    }

    @Override
    protected void init() {
        super.init();
        // Placed after super.init() because leftPos and topPos are computed there; 54 + 68 + 54 =
        // 176, so the buttons are centred horizontally in the panel.
        int btnX = leftPos + 54;
        int btnW = 68;
        int btnH = 17;

        // The buttons sit at y offsets 18, 37 and 56 and are 17 px tall, which leaves a 2 px gap
        // between them.
        compactButton = addRenderableWidget(
            Button.builder(Component.literal("▲ Compactar"), btn ->
                ModNetwork.sendToServer(new PacketCoinExchangeAction(
                    menu.getBlockPos(), PacketCoinExchangeAction.Action.COMPACT)))
            .bounds(btnX, topPos + 18, btnW, btnH).build()
        );

        breakdownButton = addRenderableWidget(
            Button.builder(Component.literal("▼ Desglosar"), btn ->
                ModNetwork.sendToServer(new PacketCoinExchangeAction(
                    menu.getBlockPos(), PacketCoinExchangeAction.Action.BREAKDOWN)))
            .bounds(btnX, topPos + 37, btnW, btnH).build()
        );

        optimizeButton = addRenderableWidget(
            Button.builder(Component.literal("★ Optimizar"), btn ->
                ModNetwork.sendToServer(new PacketCoinExchangeAction(
                    menu.getBlockPos(), PacketCoinExchangeAction.Action.OPTIMIZE)))
            .bounds(btnX, topPos + 56, btnW, btnH).build()
        );
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background, slots, widgets and labels, so tooltips drawn after
        // it appear on top.
        super.render(g, mouseX, mouseY, partialTick);
        this.renderTooltip(g, mouseX, mouseY);
        
        // Comprobar estados de los botones para renderizar tooltips complejos
        if (compactButton.isHovered()) {
            // Only one button tooltip is shown at a time; the § codes are Minecraft formatting
            // codes that colour each line.
            g.renderComponentTooltip(font, List.of(
                Component.literal("§6▲ Compactar Monedas"),
                Component.literal("§7Convierte:"),
                Component.literal("§e• 10 Monedas de Cobre → 1 de Plata"),
                Component.literal("§6• 10 Monedas de Plata → 1 de Oro")
            ), mouseX, mouseY);
        } else if (breakdownButton.isHovered()) {
            g.renderComponentTooltip(font, List.of(
                Component.literal("§a▼ Desglosar / Dar Cambio"),
                Component.literal("§7Rompe en cambio menudo:"),
                Component.literal("§6• 1 Moneda de Oro → 10 de Plata"),
                Component.literal("§e• 1 Moneda de Plata → 10 de Cobre")
            ), mouseX, mouseY);
        } else if (optimizeButton.isHovered()) {
            g.renderComponentTooltip(font, List.of(
                Component.literal("§d★ Optimizar Cartera"),
                Component.literal("§7Calcula el total de todas las monedas"),
                Component.literal("§7insertadas y las reorganiza en el"),
                Component.literal("§aminor número posible de monedas."),
                Component.literal("§8(¡Ahorra espacio al máximo!)")
            ), mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Copies the region from texture coordinate 0,0, sized imageWidth by imageHeight, to the
        // panel's on-screen origin.
        g.blit(GUI_TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel, not the screen, because labels are drawn in
        // the panel's translated space.
        g.drawString(font, title, titleLabelX, titleLabelY, 0xE0E0E0, false);
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xA0A0A0, false);

        // Mostrar valor total de entrada
        int total = menu.getTotalInputValue();
        // The total is read from the menu on every frame rather than cached in the screen.
        String totalStr = "Total: §e" + total + " 🪙";
        int strWidth = font.width(totalStr);
        // Right-aligns the label with a 10 px margin. For a string 60 px wide, x = 176 - 60 - 10 =
        // 106, on the same row as the title.
        g.drawString(font, totalStr, imageWidth - strWidth - 10, titleLabelY, 0xFFFFFF, false);
    }
}
