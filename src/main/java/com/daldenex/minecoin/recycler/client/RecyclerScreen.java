/*
 * Client-side screen for the recycler menu: it draws a points display with a progress bar and two
 * buttons, and turns their clicks into packets for the server. Each frame renderBg reads the
 * menu's point total, shredding counter and auto flag. It then rewrites the auto label and enables
 * the shred button only when there are points and no animation is running. The screen never
 * changes that state itself. It waits for the menu to reflect what the server did.
 */
package com.daldenex.minecoin.recycler.client;

import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.recycler.RecyclerMenu;
import com.daldenex.minecoin.recycler.network.PacketShredRecycler;
import com.daldenex.minecoin.recycler.network.PacketToggleRecyclerAuto;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RecyclerScreen extends AbstractContainerScreen<RecyclerMenu> {

    /**
     * Sampled as a 176×166 region from a sheet declared as 256×256 in renderBg.
     */
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecoin", "textures/gui/recycler_gui.png");

    /**
     * Both buttons are kept as fields so render can check hover and renderBg can update their
     * label and active state every frame.
     */
    private Button shredButton;
    private Button autoToggleButton;

    public RecyclerScreen(RecyclerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // 176×166 matches the region blitted from the texture; AbstractContainerScreen uses these
        // sizes to centre the panel and compute leftPos/topPos.
        this.imageWidth  = 176;
        this.imageHeight = 166;
        // Posición vertical del título de inventario
        this.inventoryLabelY = 72;
    }

    @Override
    protected void init() {
        // Must run first: the superclass sets leftPos and topPos here, and both button bounds
        // below are offsets from them.
        super.init();

        // Botón de triturar (abajo del display de stats)
        shredButton = addRenderableWidget(Button.builder(
                Component.literal("\u2699\ufe0f"),
                btn -> ModNetwork.sendToServer(new PacketShredRecycler(menu.getBlockPos()))
        ).bounds(leftPos + 69, topPos + 38, 38, 18).build());

        // Botón de auto-modo
        autoToggleButton = addRenderableWidget(Button.builder(
                Component.literal(menu.isAutoMode() ? "§aAuto" : "§7Auto"),
                btn -> {
                    // Sends the desired state, derived from the menu's current flag, rather than a
                    // bare toggle request; the label does not change on click and only follows
                    // once the menu reports the new flag.
                    boolean next = !menu.isAutoMode();
                    ModNetwork.sendToServer(new PacketToggleRecyclerAuto(menu.getBlockPos(), next));
                }
        ).bounds(leftPos + 128, topPos + 4, 40, 12).build());
    }

    // ── Tooltips ──────────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Draws the vanilla slot tooltip first, so the button tooltips below are drawn after it.
        renderTooltip(g, mouseX, mouseY);

        if (shredButton.isHovered()) {
            int total = menu.getTotalAvailablePoints();
            // Example: 250 points gives 2 coins and 50 leftover points, since integer division
            // drops the remainder.
            int coins = total / 100;
            int rem   = total % 100;
            g.renderTooltip(font, List.of(
                    Component.literal("§a⚙ Triturar y Reciclar"),
                    Component.literal("§eTotal puntos: §f" + total),
                    Component.literal("§6Monedas a pagar: §e" + coins + " 🪙"),
                    Component.literal("§7Puntos sobrantes: §a" + rem + " pts"),
                    Component.literal("§f+ ¡Tirada de la suerte por cada 100 pts!")
            ).stream().map(Component::getVisualOrderText).toList(), mouseX, mouseY);
        }

        if (autoToggleButton.isHovered()) {
            g.renderTooltip(font, List.of(
                    Component.literal("§eModo Automático de Tolvas"),
                    Component.literal("§7Tritura cada vez que las tolvas"),
                    Component.literal("§7acumulen al menos 100 Eco-Puntos."),
                    Component.literal(menu.isAutoMode() ? "§aEstado: ACTIVADO" : "§cEstado: DESACTIVADO")
            ).stream().map(Component::getVisualOrderText).toList(), mouseX, mouseY);
        }
    }

    // ── Fondo ─────────────────────────────────────────────────────────────────

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.blit(GUI_TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        int total = menu.getTotalAvailablePoints();
        int shredTicks = menu.getShreddingTicks();

        // Display ECO PUNTOS
        int dispX1 = leftPos + 65;
        int dispY1 = topPos + 17;
        int dispX2 = leftPos + 111;
        int dispY2 = topPos + 33;

        // Fondo tipo display con borde
        g.fill(dispX1, dispY1, dispX2, dispY2, 0xFF142018); // Fondo oscuro
        // Outlines the same 46×16 box as the fill above.
        g.renderOutline(dispX1, dispY1, dispX2 - dispX1, dispY2 - dispY1, 0xFF2A5E3A); // Borde

        if (shredTicks > 0) {
            // Cambiar texto durante animación
            String txt = (shredTicks % 4 < 2) ? "§c⚙ TRITURANDO" : "§e⚙ RECICLANDO";
            // x = leftPos + 88 is the midpoint of both the 176-wide panel and the display box,
            // which runs from 65 to 111.
            g.drawCenteredString(font, txt, leftPos + 88, topPos + 21, 0xFFFFFFFF);
        } else {
            // Texto verde Minecraft
            String ptsText = "§a" + total + " §2pts";
            g.drawCenteredString(font, ptsText, leftPos + 88, topPos + 21, 0xFF4CAF50);
        }

        // Barra de progreso inferior
        int progress = total % 100;
        // The bar spans 44 pixels (dispX1 + 1 to dispX2 - 1), so 250 points leaves 50 and gives
        // round(0.5 × 44) = 22 pixels; an exact multiple of 100 gives 0 and draws only the empty
        // track.
        int barW = Math.round((progress / 100.0f) * 44);
        g.fill(dispX1 + 1, dispY2 - 3, dispX2 - 1, dispY2 - 1, 0xFF1A1C23); // fondo barra
        if (barW > 0) {
            g.fill(dispX1 + 1, dispY2 - 3, dispX1 + 1 + barW, dispY2 - 1, 0xFF4CAF50); // progreso
        }

        // Sincronizar UI Buttons
        if (autoToggleButton != null) {
            autoToggleButton.setMessage(Component.literal(menu.isAutoMode() ? "§aAuto" : "§7Auto"));
        }
        if (shredButton != null) {
            // Disabled when there is nothing to shred or an animation is still counting down,
            // which also blocks repeated clicks while shredding.
            shredButton.active = total > 0 && shredTicks == 0;
        }
    }

    // ── Labels ────────────────────────────────────────────────────────────────

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Dibujar explícitamente en las posiciones establecidas (coords locales)
        g.drawString(font, "§2♻ Reciclaje", 8, 6, 0x2E7D32, false);
        // Coordinates here are relative to the panel's top-left corner, not the screen.
        g.drawString(font, "§7Inventario", 8, inventoryLabelY, 0x404040, false);
    }
}
