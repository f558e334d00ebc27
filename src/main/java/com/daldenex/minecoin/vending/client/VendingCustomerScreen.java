/*
 * Shows a vending machine's trades to a buyer and lets them buy one by sending a purchase request
 * to the server. init builds one buy button per trade row. Each client tick re-checks stock and
 * the player's inventory and switches each button on or off. renderBg draws the rows from the
 * block entity's current trades. render adds item tooltips and a hover hint that explains why a
 * button is disabled. The block entity from the menu is shared by all of these and is only read
 * here.
 */
package com.daldenex.minecoin.vending.client;

import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.vending.VendingMachineBlockEntity;
import com.daldenex.minecoin.vending.VendingTrade;
import com.daldenex.minecoin.vending.menu.VendingCustomerMenu;
import com.daldenex.minecoin.vending.network.PacketBuyVendingTrade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class VendingCustomerScreen extends AbstractContainerScreen<VendingCustomerMenu> {

    /**
     * May be null; then init adds no buy buttons and only the panels and a fallback title are
     * drawn.
     */
    private final VendingMachineBlockEntity vending;
    /**
     * Position in this list equals the trade index, because init adds buttons in trade order;
     * updateButtonStates and the hover tooltip in render both rely on that.
     */
    private final List<Button> buyButtons = new ArrayList<>();

    public VendingCustomerScreen(VendingCustomerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.vending = menu.getVending();

        // The height leaves room for the trade rows above the player inventory panel drawn at
        // 138..218.
        this.imageWidth = 176;
        // GUI de 222 píxeles de alto (Título=0..16, Filas=20..128, Inventario=138..218)
        this.imageHeight = 222;

        // Bajamos la etiqueta "Inventory" de tu inventario a 128
        this.inventoryLabelY = 128;
    }

    @Override
    protected void init() {
        // init runs again when the window is resized, so the old button references are dropped
        // before new ones are built.
        super.init();
        buyButtons.clear();
        if (vending == null) return;

        for (int i = 0; i < VendingMachineBlockEntity.TRADE_COUNT; i++) {
            // Copy of the loop counter so the click lambda captures a fixed index for its own row.
            int tradeIndex = i;
            // Rows are 18 px apart starting 20 px below the top, e.g. trade 2 sits at topPos + 56,
            // the same formula renderBg and render use for hit areas.
            int rowY = this.topPos + 20 + i * 18; // Fila bien espaciada hasta llegar a Y=128
            int btnX = this.leftPos + 122; // Botón Comprar (122 a 168)
            int btnY = rowY + 1; // Alineado con las ranuras

            Button btn = Button.builder(Component.literal("Comprar"), b -> {
                // Only the block position and trade index are sent; the server does the actual
                // exchange.
                ModNetwork.sendToServer(new PacketBuyVendingTrade(vending.getBlockPos(), tradeIndex));
            }).bounds(btnX, btnY, 46, 16).build();
            buyButtons.add(btn);
            addRenderableWidget(btn);
        }

        // Sets the initial enabled state so the buttons are right before the first containerTick.
        updateButtonStates();
    }

    private void updateButtonStates() {
        if (vending == null) return;
        for (int i = 0; i < buyButtons.size(); i++) {
            VendingTrade trade = vending.getTrade(i);
            int stock = vending.countAvailableStock(i);
            // An admin machine counts as always in stock, whatever countAvailableStock returns.
            boolean hasStock = vending.isAdmin() || (stock > 0);
            boolean canAfford = canAffordTrade(trade);
            // Empty trades, sold-out trades and trades the player cannot pay for all leave the
            // button inactive.
            buyButtons.get(i).active = !trade.isEmpty() && hasStock && canAfford;
        }
    }

    /**
     * A trade is affordable when the inventory holds cost A and, if it is set, cost B; when both are
     * the same item it must hold both together, as the server asks. It is false for a null or empty
     * trade or when there is no local player.
     */
    private boolean canAffordTrade(VendingTrade trade) {
        if (trade == null || trade.isEmpty()) return false;
        if (minecraft == null || minecraft.player == null) return false;
        
        Inventory inv = minecraft.player.getInventory();
        
        // Verificar costo A (junto con el costo B si es el mismo ítem)
        ItemStack costA = trade.getCostA();
        // copyWithCount builds a new stack holding the combined amount, so the trade's own cost
        // stack keeps its count.
        if (!hasRequiredItem(inv, costA.copyWithCount(PacketBuyVendingTrade.requiredForCostA(costA, trade.getCostB())))) return false;
        
        // Verificar costo B (si existe)
        if (!trade.getCostB().isEmpty() && !hasRequiredItem(inv, trade.getCostB())) return false;
        
        // When cost B is the same item, the check above already covered both amounts together, so
        // the separate B check cannot fail on its own.
        return true;
    }

    private boolean hasRequiredItem(Inventory inv, ItemStack cost) {
        // An empty or null cost counts as already paid.
        if (cost == null || cost.isEmpty()) return true;
        
        int count = 0;
        // Counts across every slot of the player inventory, e.g. stacks of 3 and 5 matching items
        // give 8, which covers a cost of 6.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (ItemStack.isSameItemSameComponents(stack, cost)) { // mismo ítem y mismos componentes
                count += stack.getCount();
            }
        }
        return count >= cost.getCount();
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // Re-evaluated every tick so the buttons follow inventory and stock changes while the
        // screen stays open.
        updateButtonStates();
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // ── Fondo Principal ─────────────────────────────────────────────────────
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF1E1E24);
        g.renderOutline(leftPos, topPos, imageWidth, imageHeight, 0xFF4A4A5A);

        // ── Título ──────────────────────────────────────────────────────────────
        g.fill(leftPos + 2, topPos + 2, leftPos + imageWidth - 2, topPos + 16, 0xFF2A2A38);

        // ── 6 Filas de Comercio ─────────────────────────────────────────────────
        for (int i = 0; i < VendingMachineBlockEntity.TRADE_COUNT; i++) {
            // Row boxes are 164 px wide from x 6, matching the player inventory panel below.
            int rowX = leftPos + 6;
            int rowY = topPos + 20 + i * 18;

            // Fondo de la fila
            g.fill(rowX, rowY, rowX + 164, rowY + 18, 0xFF282832);
            g.renderOutline(rowX, rowY, 164, 18, 0xFF3E3E4E);

            if (vending != null) {
                VendingTrade trade = vending.getTrade(i);
                if (!trade.isEmpty()) {
                    ItemStack costA  = trade.getCostA();
                    ItemStack costB  = trade.getCostB();
                    ItemStack result = trade.getResult();

                    // Slot costo A
                    g.fill(rowX + 3, rowY + 1, rowX + 19, rowY + 17, 0xFF14151C);
                    g.renderOutline(rowX + 3, rowY + 1, 16, 16, 0xFF353846);
                    // With a second cost the row reads A at +3, "+", B at +31, arrow, result at
                    // +61 and stock at +80; without it the arrow and result move left to +23 and
                    // +34 and stock to +54.
                    g.renderItem(costA, rowX + 3, rowY + 1);
                    g.renderItemDecorations(font, costA, rowX + 3, rowY + 1);

                    if (!costB.isEmpty()) {
                        g.drawString(font, "+",  rowX + 22, rowY + 5, 0xFFCCCCCC, false);
                        g.fill(rowX + 31, rowY + 1, rowX + 47, rowY + 17, 0xFF14151C);
                        g.renderOutline(rowX + 31, rowY + 1, 16, 16, 0xFF353846);
                        g.renderItem(costB, rowX + 31, rowY + 1);
                        g.renderItemDecorations(font, costB, rowX + 31, rowY + 1);

                        g.drawString(font, "➔",  rowX + 50, rowY + 5, 0xFF81C784, false);

                        g.fill(rowX + 61, rowY + 1, rowX + 77, rowY + 17, 0xFF14151C);
                        g.renderOutline(rowX + 61, rowY + 1, 16, 16, 0xFF5C5C6C);
                        g.renderItem(result, rowX + 61, rowY + 1);
                        g.renderItemDecorations(font, result, rowX + 61, rowY + 1);
                        
                        // Renderizar Stock
                        renderStockCount(g, i, rowX + 80, rowY + 5);
                    } else {
                        g.drawString(font, "➔",  rowX + 23, rowY + 5, 0xFF81C784, false);
                        g.fill(rowX + 34, rowY + 1, rowX + 50, rowY + 17, 0xFF14151C);
                        g.renderOutline(rowX + 34, rowY + 1, 16, 16, 0xFF5C5C6C);
                        g.renderItem(result, rowX + 34, rowY + 1);
                        g.renderItemDecorations(font, result, rowX + 34, rowY + 1);
                        
                        // Renderizar Stock
                        renderStockCount(g, i, rowX + 54, rowY + 5);
                    }
                } else {
                    // The text is drawn only for an empty trade slot; no slot boxes are drawn for
                    // it.
                    g.drawString(font, "§8-- Vacío --", rowX + 46, rowY + 5, 0xFF757575, false);
                }
            }
        }

        // ── Panel de Inventario del Jugador ──
        g.fill(leftPos + 6, topPos + 138, leftPos + 170, topPos + 218, 0xFF282832);
        g.renderOutline(leftPos + 6, topPos + 138, 164, 80, 0xFF3E3E4E);
    }

    /**
     * Only called inside renderBg's null check, so vending is non-null here; admin machines show
     * an infinity sign instead of a count.
     */
    private void renderStockCount(GuiGraphics g, int tradeIndex, int x, int y) {
        int stock = vending.countAvailableStock(tradeIndex);
        if (vending.isAdmin()) {
            g.drawString(font, "§b∞", x, y, 0xFF4DD0E1, false);
        } else if (stock > 0) {
            g.drawString(font, "§a(" + stock + ")", x, y, 0xFF81C784, false);
        } else {
            g.drawString(font, "§c(0)", x, y, 0xFFE57373, false);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Fallback title is used when the menu has no block entity.
        String title = vending != null ? vending.getShopTitle() : "Máquina Expendedora";
        g.drawString(font, title, 8, 5, 0xFFFFFFFF, false);
        // Etiqueta "Inventory" automática en la posición asignada de 128
        g.drawString(font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFFAAAAAA, false);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, slots and buttons first, so the tooltips below are
        // drawn on top of them.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);

        if (vending != null) {
            for (int i = 0; i < VendingMachineBlockEntity.TRADE_COUNT; i++) {
                int rowX = leftPos + 6;
                int rowY = topPos + 20 + i * 18;
                VendingTrade trade = vending.getTrade(i);
                if (!trade.isEmpty()) {
                    ItemStack costA  = trade.getCostA();
                    ItemStack costB  = trade.getCostB();
                    ItemStack result = trade.getResult();

                    // Hit tests are inclusive at both ends and use the same offsets as renderBg,
                    // so changing one layout means changing both.
                    if (mouseX >= rowX + 3 && mouseX <= rowX + 19 && mouseY >= rowY + 1 && mouseY <= rowY + 17) {
                        g.renderTooltip(font, costA, mouseX, mouseY);
                    }
                    if (!costB.isEmpty()) {
                        if (mouseX >= rowX + 31 && mouseX <= rowX + 47 && mouseY >= rowY + 1 && mouseY <= rowY + 17) {
                            g.renderTooltip(font, costB, mouseX, mouseY);
                        }
                        if (mouseX >= rowX + 61 && mouseX <= rowX + 77 && mouseY >= rowY + 1 && mouseY <= rowY + 17) {
                            g.renderTooltip(font, result, mouseX, mouseY);
                        }
                    } else {
                        if (mouseX >= rowX + 34 && mouseX <= rowX + 50 && mouseY >= rowY + 1 && mouseY <= rowY + 17) {
                            g.renderTooltip(font, result, mouseX, mouseY);
                        }
                    }

                    // Tooltip para el botón Comprar (en hover explica su estado)
                    if (i < buyButtons.size() && buyButtons.get(i).isHovered()) {
                        int stock = vending.countAvailableStock(i);
                        boolean hasStock = vending.isAdmin() || (stock > 0);
                        boolean canAfford = canAffordTrade(trade);
                        
                        // Sold out is reported before affordability, mirroring the conditions that
                        // disable the button in updateButtonStates.
                        if (!hasStock) {
                            g.renderTooltip(font, Component.literal("§c✖ Producto agotado"), mouseX, mouseY);
                        } else if (!canAfford) {
                            g.renderTooltip(font, Component.literal("§c✖ No tienes los ítems necesarios en tu inventario"), mouseX, mouseY);
                        } else {
                            g.renderTooltip(font, Component.literal("§a✔ Clic para comprar"), mouseX, mouseY);
                        }
                    }
                }
            }
        }
    }
}
