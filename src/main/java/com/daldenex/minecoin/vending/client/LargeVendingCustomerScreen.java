/*
 * Shows the customer's view of a large vending machine as three pages of six trades, with trade
 * index = page × 6 + row. Each row shows cost A, an optional cost B, the result and a stock label,
 * plus a buy button that sends a purchase request to the server for that index. updateButtons runs
 * at init, on page changes and on every container tick. It enables a buy button only when the
 * trade is set, is in stock (or the machine is admin) and the local player's inventory holds the
 * costs. render adds item tooltips and a reason tooltip for each buy button, using the same row
 * geometry as renderBg.
 */
package com.daldenex.minecoin.vending.client;

import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.vending.LargeVendingMachineBlockEntity;
import com.daldenex.minecoin.vending.VendingTrade;
import com.daldenex.minecoin.vending.menu.LargeVendingCustomerMenu;
import com.daldenex.minecoin.vending.network.PacketBuyVendingTrade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class LargeVendingCustomerScreen extends AbstractContainerScreen<LargeVendingCustomerMenu> {
    private final LargeVendingMachineBlockEntity vending;
    /**
     * Ranges from 0 to 2. It is a field, so the page survives init being called again.
     */
    private int currentPage = 0;
    private final List<Button> buyButtons = new ArrayList<>();
    private Button prevBtn;
    private Button nextBtn;

    public LargeVendingCustomerScreen(LargeVendingCustomerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.vending = menu.getVending();
        this.imageWidth = 176;
        this.imageHeight = 236;
        this.inventoryLabelY = 142;
    }

    @Override
    protected void init() {
        super.init();
        // Clearing first keeps the list at exactly six buttons when init runs again, so
        // buyButtons.get(i) always matches row i.
        buyButtons.clear();
        // Without a block entity no navigation or buy buttons are created; the background still
        // draws empty row frames.
        if (vending == null) return;

        prevBtn = this.addRenderableWidget(Button.builder(Component.literal("◀"), button -> {
            if (currentPage > 0) {
                currentPage--;
                updateButtons();
            }
        }).bounds(leftPos + 8, topPos + 18, 20, 14).build());

        nextBtn = this.addRenderableWidget(Button.builder(Component.literal("▶"), button -> {
            if (currentPage < 2) { // 18 trades / 6 slots per page = 3 pages (index 0, 1, 2)
                currentPage++;
                updateButtons();
            }
        }).bounds(leftPos + 148, topPos + 18, 20, 14).build());

        // Create 6 buy buttons for the current page
        for (int i = 0; i < 6; i++) {
            final int slotInPage = i;
            // Rows are 18 pixels tall starting 34 below the top, matching the frames drawn in
            // renderBg; the button sits 1 pixel down inside its row.
            int rowY = topPos + 34 + i * 18;
            int btnX = leftPos + 122;
            int btnY = rowY + 1;

            Button btn = Button.builder(Component.literal("Comprar"), b -> {
                // The index is computed when the button is clicked, not when it is built, so the
                // same six buttons serve every page: on page 1, row 2 sends index 8.
                int tradeIndex = currentPage * 6 + slotInPage;
                // Only the block position and index are sent; the button's active state is a
                // client-side check and the purchase happens on the server.
                ModNetwork.sendToServer(new PacketBuyVendingTrade(vending.getBlockPos(), tradeIndex));
            }).bounds(btnX, btnY, 46, 16).build();
            buyButtons.add(btn);
            addRenderableWidget(btn);
        }

        updateButtons();
    }

    /**
     * Recomputes the page arrows and each buy button's enabled state from the current page, stock
     * and the player's inventory.
     */
    private void updateButtons() {
        if (prevBtn != null) prevBtn.active = currentPage > 0;
        if (nextBtn != null) nextBtn.active = currentPage < 2;

        if (vending != null) {
            for (int i = 0; i < 6; i++) {
                int tradeIndex = currentPage * 6 + i;
                VendingTrade trade = vending.getTrade(tradeIndex);
                int stock = vending.countAvailableStock(tradeIndex);
                // Admin machines count as always in stock, whatever countAvailableStock returns.
                boolean hasStock = vending.isAdmin() || stock > 0;
                boolean canAfford = canAffordTrade(trade);

                if (i < buyButtons.size()) {
                    buyButtons.get(i).active = !trade.isEmpty() && hasStock && canAfford;
                }
            }
        }
    }

    private boolean canAffordTrade(VendingTrade trade) {
        if (trade == null || trade.isEmpty()) return false;
        if (minecraft == null || minecraft.player == null) return false;

        Inventory inv = minecraft.player.getInventory();
        // Cost A and a cost B of the same item are counted together, as the server does.
        ItemStack costA = trade.getCostA();
        if (!hasRequiredItem(inv, costA.copyWithCount(PacketBuyVendingTrade.requiredForCostA(costA, trade.getCostB())))) return false;
        // Cost B is checked for its own count only, since any overlap with cost A was already
        // added into the cost A requirement.
        if (!trade.getCostB().isEmpty() && !hasRequiredItem(inv, trade.getCostB())) return false;

        return true;
    }

    /**
     * Sums every inventory stack that matches the required item and components and compares the
     * total with the required count, so the items may be spread over several stacks. A null or
     * empty requirement is always met.
     */
    private boolean hasRequiredItem(Inventory inv, ItemStack required) {
        if (required == null || required.isEmpty()) return true;
        int count = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            // Components must match as well, so a renamed or enchanted copy of the item is not
            // counted toward a plain cost.
            if (ItemStack.isSameItemSameComponents(stack, required)) {
                count += stack.getCount();
            }
        }
        return count >= required.getCount();
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // Runs every tick so buttons follow stock and inventory changes while the screen stays
        // open.
        updateButtons();
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Dark panel background
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFF1E1E24);
        g.renderOutline(leftPos, topPos, imageWidth, imageHeight, 0xFF4A4A5A);

        // Title bar area separation
        g.fill(leftPos + 2, topPos + 2, leftPos + imageWidth - 2, topPos + 16, 0xFF2A2A38);

        // Page text
        String pageStr = "Página " + (currentPage + 1) + " / 3";
        // Centres the page label between the two arrow buttons within the panel width.
        int strW = font.width(pageStr);
        g.drawString(font, pageStr, leftPos + (imageWidth - strW) / 2, topPos + 21, 0xFFCCCCCC, false);

        // Draw a frame for each of the 6 trades
        for (int i = 0; i < 6; i++) {
            // Same index rule as the buy buttons, so row i's frame and button always refer to the
            // same trade.
            int tradeIndex = currentPage * 6 + i;
            int rowX = leftPos + 6;
            int rowY = topPos + 34 + i * 18;

            // Soft row background
            g.fill(rowX, rowY, rowX + 164, rowY + 18, 0xFF282832);
            g.renderOutline(rowX, rowY, 164, 18, 0xFF3E3E4E);

            if (vending != null) {
                VendingTrade trade = vending.getTrade(tradeIndex);
                if (!trade.isEmpty()) {
                    ItemStack costA = trade.getCostA();
                    ItemStack costB = trade.getCostB();
                    ItemStack result = trade.getResult();

                    // Draw Cost A Slot Frame
                    g.fill(rowX + 3, rowY + 1, rowX + 19, rowY + 17, 0xFF14151C);
                    g.renderOutline(rowX + 3, rowY + 1, 16, 16, 0xFF353846);
                    g.renderItem(costA, rowX + 3, rowY + 1);
                    g.renderItemDecorations(font, costA, rowX + 3, rowY + 1);

                    // With a cost B the arrow, result and stock label shift right to make room for
                    // the "+" and the second cost slot; render uses the same two layouts for its
                    // hover boxes.
                    if (!costB.isEmpty()) {
                        // Draw "+"
                        g.drawString(font, "+", rowX + 22, rowY + 5, 0xFFCCCCCC, false);

                        // Draw Cost B Slot Frame
                        g.fill(rowX + 31, rowY + 1, rowX + 47, rowY + 17, 0xFF14151C);
                        g.renderOutline(rowX + 31, rowY + 1, 16, 16, 0xFF353846);
                        g.renderItem(costB, rowX + 31, rowY + 1);
                        g.renderItemDecorations(font, costB, rowX + 31, rowY + 1);

                        // Draw Arrow "➔"
                        g.drawString(font, "➔", rowX + 50, rowY + 5, 0xFF81C784, false);

                        // Draw Result Slot Frame
                        g.fill(rowX + 61, rowY + 1, rowX + 77, rowY + 17, 0xFF14151C);
                        g.renderOutline(rowX + 61, rowY + 1, 16, 16, 0xFF5C5C6C);
                        g.renderItem(result, rowX + 61, rowY + 1);
                        g.renderItemDecorations(font, result, rowX + 61, rowY + 1);

                        // Render stock info
                        renderStockCount(g, tradeIndex, rowX + 80, rowY + 5);
                    } else {
                        // Draw Arrow "➔"
                        g.drawString(font, "➔", rowX + 23, rowY + 5, 0xFF81C784, false);

                        // Draw Result Slot Frame
                        g.fill(rowX + 34, rowY + 1, rowX + 50, rowY + 17, 0xFF14151C);
                        g.renderOutline(rowX + 34, rowY + 1, 16, 16, 0xFF5C5C6C);
                        g.renderItem(result, rowX + 34, rowY + 1);
                        g.renderItemDecorations(font, result, rowX + 34, rowY + 1);

                        // Render stock info
                        renderStockCount(g, tradeIndex, rowX + 54, rowY + 5);
                    }
                } else {
                    // Slots with no trade configured show a placeholder and no stock label.
                    g.drawString(font, "§8-- Vacío --", rowX + 46, rowY + 5, 0xFF757575, false);
                }
            }
        }

        // Panel behind the player inventory
        g.fill(leftPos + 6, topPos + 152, leftPos + 170, topPos + 232, 0xFF282832);
        g.renderOutline(leftPos + 6, topPos + 152, 164, 80, 0xFF3E3E4E);
    }

    private void renderStockCount(GuiGraphics g, int tradeIndex, int x, int y) {
        // Admin machines always show an infinity sign, ahead of the stock check; a zero stock is
        // shown in red.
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
        // Label coordinates are relative to the panel's top-left corner. The fallback title is
        // used only when there is no block entity.
        String title = vending != null ? vending.getShopTitle() : "Gran Máquina Expendedora";
        g.drawString(font, title, 8, 5, 0xFFFFFFFF, false);
        g.drawString(font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFFAAAAAA, false);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Order matters: super.render draws the background, then the panel and widgets; the slot
        // tooltip follows. The trade tooltips are drawn last so they sit on top.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);

        // Custom tooltips for trade items and buy buttons
        if (vending != null) {
            for (int i = 0; i < 6; i++) {
                // The hover boxes are inclusive on both ends, so they span 17 pixels around each
                // 16-pixel item frame drawn in renderBg.
                int tradeIndex = currentPage * 6 + i;
                int rowX = leftPos + 6;
                int rowY = topPos + 34 + i * 18;
                VendingTrade trade = vending.getTrade(tradeIndex);

                if (!trade.isEmpty()) {
                    ItemStack costA = trade.getCostA();
                    ItemStack costB = trade.getCostB();
                    ItemStack result = trade.getResult();

                    // Hover Cost A
                    if (mouseX >= rowX + 3 && mouseX <= rowX + 19 && mouseY >= rowY + 1 && mouseY <= rowY + 17) {
                        g.renderTooltip(font, costA, mouseX, mouseY);
                    }

                    if (!costB.isEmpty()) {
                        // Hover Cost B
                        if (mouseX >= rowX + 31 && mouseX <= rowX + 47 && mouseY >= rowY + 1 && mouseY <= rowY + 17) {
                            g.renderTooltip(font, costB, mouseX, mouseY);
                        }
                        // Hover Result
                        if (mouseX >= rowX + 61 && mouseX <= rowX + 77 && mouseY >= rowY + 1 && mouseY <= rowY + 17) {
                            g.renderTooltip(font, result, mouseX, mouseY);
                        }
                    } else {
                        // Hover Result
                        if (mouseX >= rowX + 34 && mouseX <= rowX + 50 && mouseY >= rowY + 1 && mouseY <= rowY + 17) {
                            g.renderTooltip(font, result, mouseX, mouseY);
                        }
                    }

                    // Purchase button tooltip
                    if (i < buyButtons.size() && buyButtons.get(i).isHovered()) {
                        // Out of stock is reported before the missing-items case, in the same
                        // order updateButtons uses to disable the button.
                        int stock = vending.countAvailableStock(tradeIndex);
                        boolean hasStock = vending.isAdmin() || stock > 0;
                        boolean canAfford = canAffordTrade(trade);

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
