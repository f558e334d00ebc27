/*
 * Owner-side container screen for a large vending machine, with a stock tab that shows the
 * earnings balance and a withdraw button, and a trades tab that shows trade editors split over
 * three shelves of six. init builds every button and trade widget, then updateVisibility decides
 * which are shown from selectedTab and currentShelf, so each tab or shelf change must go through
 * it. The hologram and admin buttons change the block entity locally, relabel themselves, then
 * send a packet with the block position to the server. The menu's stock slots are switched on only
 * while the stock tab is selected.
 */
package com.daldenex.minecoin.vending.client;

import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.vending.LargeVendingMachineBlockEntity;
import com.daldenex.minecoin.vending.menu.LargeVendingOwnerMenu;
import com.daldenex.minecoin.vending.network.PacketToggleAdminMode;
import com.daldenex.minecoin.vending.network.PacketToggleHologram;
import com.daldenex.minecoin.vending.network.PacketWithdrawEarnings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class LargeVendingOwnerScreen extends AbstractContainerScreen<LargeVendingOwnerMenu> {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecoin", "textures/gui/large_vending_owner.png");

    /**
     * Taken from the menu and may be null; then init adds no widgets, the background skips the
     * balance and the title falls back to a fixed name.
     */
    private final LargeVendingMachineBlockEntity vending;

    private int selectedTab = 0; // 0 = Stock/Inventory, 1 = Ofertas (Trades)
    private int currentShelf = 0; // 0 = Superior (0-5), 1 = Media (6-11), 2 = Inferior (12-17)

    // Widgets
    private Button tabStockBtn;
    private Button tabTradesBtn;
    private Button hologramToggleBtn;
    private Button adminToggleBtn;
    private Button withdrawBtn;

    private Button prevShelfBtn;
    private Button nextShelfBtn;

    /**
     * One widget per trade index, in index order; updateVisibility and the scroll and tooltip
     * loops all walk this list.
     */
    private final List<MerchantTradeWidget> tradeWidgets = new ArrayList<>();

    public LargeVendingOwnerScreen(LargeVendingOwnerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.vending = menu.getVending();
        this.imageWidth = 176;
        this.imageHeight = 222;
        // Places the player inventory label far outside the panel; renderLabels here draws only
        // the title.
        this.inventoryLabelY = -1000;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again after a resize and re-adds every widget, so the old trade widgets are
        // dropped first to keep one entry per trade index.
        tradeWidgets.clear();

        // With no block entity every button field stays null, which is why updateVisibility and
        // render null-check them.
        if (this.vending == null) return;

        // 1. ── Botones de Pestañas Primarias ──
        tabStockBtn = addRenderableWidget(Button.builder(Component.literal("📦 Stock"), btn -> {
            this.selectedTab = 0;
            // Each tab button switches the menu's stock slots on or off before recomputing
            // visibility, so slots and widgets change together.
            this.menu.setStockSlotsActive(true);
            updateVisibility();
        }).bounds(leftPos + 6, topPos - 15, 48, 14).build());

        tabTradesBtn = addRenderableWidget(Button.builder(Component.literal("🏷️ Ofertas"), btn -> {
            this.selectedTab = 1;
            this.menu.setStockSlotsActive(false);
            updateVisibility();
        }).bounds(leftPos + 56, topPos - 15, 54, 14).build());

        // 2. ── Botón Toggle Holograma ──
        hologramToggleBtn = addRenderableWidget(Button.builder(
                Component.literal(this.vending.isShowHologram() ? "§aHolo: SÍ" : "§7Holo: NO"),
                btn -> {
                    // Reads the current value from the block entity, flips it and writes it back
                    // locally, so the next click toggles from the new state even before the server
                    // answers.
                    boolean newVal = !this.vending.isShowHologram();
                    this.vending.setShowHologram(newVal);
                    this.hologramToggleBtn.setMessage(Component.literal(newVal ? "§aHolo: SÍ" : "§7Holo: NO"));
                    ModNetwork.sendToServer(new PacketToggleHologram(this.vending.getBlockPos(), newVal));
                }
        ).bounds(leftPos + 112, topPos - 15, 58, 14).build());

        // 3. ── Botón Toggle Admin (Solo Visible para Creativo/OP) ──
        if (this.minecraft != null && this.minecraft.player != null && (this.minecraft.player.isCreative() || this.minecraft.player.hasPermissions(2))) {
            adminToggleBtn = addRenderableWidget(Button.builder(
                    Component.literal(this.vending.isAdmin() ? "§6Admin: SÍ" : "§7Admin: NO"),
                    btn -> {
                        boolean newVal = !this.vending.isAdmin();
                        this.vending.setAdmin(newVal);
                        this.adminToggleBtn.setMessage(Component.literal(newVal ? "§6Admin: SÍ" : "§7Admin: NO"));
                        ModNetwork.sendToServer(new PacketToggleAdminMode(this.vending.getBlockPos(), newVal));
                    }
            ).bounds(leftPos + 112, topPos - 30, 58, 14).build());
        }

        // 4. ── Botón Cobrar (solo visible en la pestaña Stock) ──
        withdrawBtn = addRenderableWidget(Button.builder(Component.literal("Cobrar"), btn -> {
            // Only the block position is sent and nothing changes locally, so the balance text
            // changes only once the block entity's earnings values change.
            ModNetwork.sendToServer(new PacketWithdrawEarnings(this.vending.getBlockPos()));
        }).bounds(leftPos + 120, topPos + 127, 48, 12).build());

        // 5. ── Botones de Tablero de Trueques (Repisas) ──
        prevShelfBtn = addRenderableWidget(Button.builder(Component.literal("◀"), btn -> {
            // The guards keep currentShelf within 0 to 2; updateVisibility then greys out
            // whichever arrow has reached an end.
            if (currentShelf > 0) {
                currentShelf--;
                updateVisibility();
            }
        }).bounds(leftPos + 9, topPos + 20, 20, 14).build());

        nextShelfBtn = addRenderableWidget(Button.builder(Component.literal("▶"), btn -> {
            if (currentShelf < 2) {
                currentShelf++;
                updateVisibility();
            }
        }).bounds(leftPos + 147, topPos + 20, 20, 14).build());

        // 6. ── Instanciar y Dibujar los 18 Widgets de Trade (6 por repisa) ──
        for (int i = 0; i < LargeVendingMachineBlockEntity.TRADE_COUNT; i++) {
            // Index i belongs to shelf i / 6 and takes position i % 6, where positions 0 to 2 fill
            // the left column and 3 to 5 the right. Example: i = 10 gives slotInShelf 4, col 1,
            // row 1, so x = leftPos + 94 and y = topPos + 72.
            int slotInShelf = i % 6;
            // Calculamos la columna (0 o 1) y la fila (0, 1 o 2) dentro de la tarjeta
            int col = slotInShelf / 3;
            int row = slotInShelf % 3;

            // Coordenadas X,Y de los tablones en la vista de 2 columnas
            int widgetX = leftPos + (col == 0 ? 10 : 94);
            int widgetY = topPos + 44 + (row * 28);

            // Widgets on different shelves share the same six positions; only the ones on
            // currentShelf are left visible.
            MerchantTradeWidget widget = new MerchantTradeWidget(this.menu, this.vending, i, widgetX, widgetY);
            tradeWidgets.add(widget);
            addRenderableWidget(widget);
        }

        // Load initial state
        this.menu.setStockSlotsActive(this.selectedTab == 0);
        updateVisibility();
    }

    /**
     * Withdraw shows only on the stock tab, the shelf arrows only on the trades tab, and a trade
     * widget only on the trades tab when its index / 6 equals currentShelf. Example: on shelf 1,
     * indices 6 to 11 are shown.
     */
    private void updateVisibility() {
        boolean inTab0 = (selectedTab == 0);
        boolean inTab1 = (selectedTab == 1);

        if (withdrawBtn != null) withdrawBtn.visible = inTab0;
        if (prevShelfBtn != null) {
            prevShelfBtn.visible = inTab1;
            prevShelfBtn.active = (currentShelf > 0);
        }
        if (nextShelfBtn != null) {
            nextShelfBtn.visible = inTab1;
            nextShelfBtn.active = (currentShelf < 2);
        }

        // Filtrar a qué widgets de trade mostrar según la repisa actual
        for (MerchantTradeWidget widget : tradeWidgets) {
            widget.visible = inTab1 && (widget.getTradeIndex() / 6 == currentShelf);
        }
    }

    // Override para interceptar la rueda del ratón en la Vending Machine
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // On the trades tab the scroll goes first to a visible trade widget that handles it;
        // otherwise the default container handling runs.
        if (selectedTab == 1) {
            // Evaluar si el cursor está sobre alguno de los trades de la repisa visible
            for (MerchantTradeWidget widget : tradeWidgets) {
                if (widget.visible && widget.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
                    return true;
                }
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Draws the 176 by 222 panel from the top-left corner of a 256 by 256 texture sheet.
        g.blit(GUI_TEXTURE, this.leftPos, this.topPos, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, 256);

        if (selectedTab == 0) {
            // Leer balance (MineCoin y/o items Vanilla)
            if (this.vending != null) {
                int coinBal = this.vending.getEarningsCoinBalance();
                int itemCount = this.vending.getEarningsItemCount();
                String balText;
                // Three forms: coins plus item count when both are positive, items only when there
                // are items but no positive coin balance, otherwise the coin total, including 0.
                // Example: 0 coins and 3 items gives the items-only text.
                if (coinBal > 0 && itemCount > 0) {
                    balText = "§eBal: §6" + coinBal + " 🪙 §7(+" + itemCount + " it)";
                } else if (itemCount > 0) {
                    balText = "§eBal: §6" + itemCount + " ítems";
                } else {
                    balText = "§eBalance: §6" + coinBal + " Monedas";
                }
                g.drawString(this.font, balText, this.leftPos + 9, this.topPos + 129, 0xFFFFD54F, false);
            }
        } else {
            // Header superior de la pestaña Ofertas / Trades
            g.fill(this.leftPos + 7, this.topPos + 17, this.leftPos + 169, this.topPos + 137, 0xFF202128);
            g.renderOutline(this.leftPos + 7, this.topPos + 17, 162, 120, 0xFF353846);

            // The arrow buttons keep currentShelf within 0 to 2, so the default branch is shelf 2.
            String shelfName = switch (currentShelf) {
                case 0 -> "§eRepisa 1 (Superior)";
                case 1 -> "§eRepisa 2 (Media)";
                default -> "§eRepisa 3 (Inferior)";
            };
            int sw = this.font.width(shelfName);
            // Centered within imageWidth by subtracting the text width and halving.
            g.drawString(this.font, shelfName, this.leftPos + (this.imageWidth - sw) / 2, this.topPos + 23, 0xFFFFFFFF, false);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        String title = vending != null ? vending.getShopTitle() : "Máquina Expendedora Grande";
        // Titles wider than 156 pixels are cut to 148 pixels and given three dots, so the
        // shortened title stays near the original limit.
        if (this.font.width(title) > 156) {
            title = this.font.plainSubstrByWidth(title, 148) + "...";
        }
        g.drawString(this.font, title, 8, 5, 0xFFFFFFFF, false);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Widgets and slots draw in super.render and vanilla item tooltips follow, then the trade
        // or withdraw tooltips are drawn last so they appear on top.
        super.render(g, mouseX, mouseY, partialTick);
        this.renderTooltip(g, mouseX, mouseY);

        if (selectedTab == 1) {
            // Dibujar tooltips personalizados de los trade slots del trueque
            for (MerchantTradeWidget widget : tradeWidgets) {
                if (widget.visible) {
                    widget.renderCustomTooltips(g, mouseX, mouseY);
                }
            }
        } else {
            // Tooltip de retiro en la pestaña de Stock
            if (withdrawBtn != null && withdrawBtn.isHovered()) {
                g.renderComponentTooltip(this.font, List.of(Component.literal("§aRetirar Ganancias"), Component.literal("§7Transfiere monedas e ítems acumulados al inventario")), mouseX, mouseY);
            }
        }
    }
}
