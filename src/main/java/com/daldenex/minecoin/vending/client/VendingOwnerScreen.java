/*
 * Gives a machine's owner a two-tab management screen, with selectedTab deciding what is shown.
 * The stock tab keeps the menu's stock slots active and shows the earnings balance and a withdraw
 * button. The offers tab disables those slots, covers their area and shows one trade editor widget
 * per trade. Tab clicks, init and updateVisibility keep the menu slot state and widget visibility
 * in step. The hologram and admin toggles change the block entity on the client at once, relabel
 * their button and then tell the server the new value.
 */
package com.daldenex.minecoin.vending.client;

import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.vending.VendingMachineBlockEntity;
import com.daldenex.minecoin.vending.menu.VendingOwnerMenu;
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

public class VendingOwnerScreen extends AbstractContainerScreen<VendingOwnerMenu> {

    /**
     * The panel image is blitted from the top-left of a 256×256 sheet at the panel's full size.
     */
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecoin", "textures/gui/vending_owner.png");

    private final VendingMachineBlockEntity vending;

    // ── Estado de pestaña actual ──────────────────────────────────────────────
    private int selectedTab = 0; // 0=Stock, 1=Ofertas

    // ── Tabs (Botones) ────────────────────────────────────────────────────────
    private Button tabStockBtn;
    private Button tabTradesBtn;

    // ── Útiles ────────────────────────────────────────────────────────────────
    private Button hologramToggleBtn;
    private Button adminToggleBtn;
    private Button withdrawBtn;

    // ── Widgets de Ofertas ────────────────────────────────────────────────────
    private final List<MerchantTradeWidget> tradeWidgets = new ArrayList<>();

    public VendingOwnerScreen(VendingOwnerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.vending = menu.getVending();
        this.imageWidth  = 176;
        this.imageHeight = 166;
        // renderLabels is overridden below and draws only the shop title.
        this.inventoryLabelY = -1000; // Ocultar la etiqueta "Inventory" original
    }

    @Override
    protected void init() {
        super.init();
        // init also runs on resize, so old widgets are dropped; selectedTab is kept and is
        // restored at the end of init.
        tradeWidgets.clear();
        if (vending == null) return;

        // Crear pestañas
        tabStockBtn = addRenderableWidget(Button.builder(
                Component.literal("📦 Stock"), btn -> {
                    selectedTab = 0;
                    // The menu's stock slots must be switched together with the tab, or they would
                    // stay usable while the offers panel covers their area.
                    menu.setStockSlotsActive(true);
                    updateVisibility();
                })
                .bounds(leftPos + 6, topPos - 15, 48, 14).build());

        tabTradesBtn = addRenderableWidget(Button.builder(
                Component.literal("🏷️ Ofertas"), btn -> {
                    selectedTab = 1;
                    menu.setStockSlotsActive(false);
                    updateVisibility();
                })
                .bounds(leftPos + 56, topPos - 15, 54, 14).build());

        // Botones de utilidad junto a las pestañas
        hologramToggleBtn = addRenderableWidget(Button.builder(
                Component.literal(vending.isShowHologram() ? "§aHolo: SÍ" : "§7Holo: NO"), btn -> {
                    // Flips the client copy first so the label and the hologram update before the
                    // server answers.
                    boolean next = !vending.isShowHologram();
                    vending.setShowHologram(next);
                    hologramToggleBtn.setMessage(Component.literal(next ? "§aHolo: SÍ" : "§7Holo: NO"));
                    ModNetwork.sendToServer(new PacketToggleHologram(vending.getBlockPos(), next));
                }).bounds(leftPos + 112, topPos - 15, 58, 14).build());

        // The admin toggle exists only for creative players or players with permission level 2;
        // otherwise adminToggleBtn stays unset.
        boolean showAdminToggle = minecraft != null && minecraft.player != null
                && (minecraft.player.isCreative() || minecraft.player.hasPermissions(2));
        if (showAdminToggle) {
            adminToggleBtn = addRenderableWidget(Button.builder(
                    Component.literal(vending.isAdmin() ? "§6Admin: SÍ" : "§7Admin: NO"), btn -> {
                        boolean next = !vending.isAdmin();
                        vending.setAdmin(next);
                        adminToggleBtn.setMessage(Component.literal(next ? "§6Admin: SÍ" : "§7Admin: NO"));
                        ModNetwork.sendToServer(new PacketToggleAdminMode(vending.getBlockPos(), next));
                    }).bounds(leftPos + 112, topPos - 30, 58, 14).build());
        }

        withdrawBtn = addRenderableWidget(Button.builder(Component.literal("Cobrar"),
                btn -> ModNetwork.sendToServer(new PacketWithdrawEarnings(vending.getBlockPos())))
                .bounds(leftPos + 120, topPos + 71, 48, 12).build());

        // Inicializar los widgets de intercambio (6) en dos columnas
        for (int i = 0; i < VendingMachineBlockEntity.TRADE_COUNT; i++) {
            // Two columns of 20 px rows, e.g. trade 3 is row 1, column 1, at leftPos + 94, topPos
            // + 40.
            int row = i / 2, col = i % 2;
            int wX = leftPos + (col == 0 ? 10 : 94);
            int wY = topPos + 20 + row * 20;

            MerchantTradeWidget tw = new MerchantTradeWidget(menu, vending, i, wX, wY);
            tradeWidgets.add(tw);
            addRenderableWidget(tw);
        }

        // Re-applies the current tab after a re-init so the slots and widgets match selectedTab
        // again.
        menu.setStockSlotsActive(selectedTab == 0);
        updateVisibility();
    }

    private void updateVisibility() {
        // Tab and toggle buttons are always visible; only the withdraw button and the trade
        // widgets depend on the tab.
        boolean t0 = selectedTab == 0;
        boolean t1 = selectedTab == 1;

        // Widgets de Stock
        if (withdrawBtn != null) withdrawBtn.visible = t0;

        // Widgets de Ofertas/Trades
        for (MerchantTradeWidget tw : tradeWidgets) tw.visible = t1;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Scrolling goes to visible trade widgets first, and the first one that handles it stops
        // the search.
        if (selectedTab == 1) {
            for (MerchantTradeWidget tw : tradeWidgets) {
                if (tw.visible && tw.mouseScrolled(mouseX, mouseY, deltaX, deltaY)) {
                    return true;
                }
            }
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // ── Dibujar el background estático ───────────────
        g.blit(GUI_TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);

        if (selectedTab == 0) {
            // Balance en Stock
            if (vending != null) {
                int bal = vending.getEarningsCoinBalance();
                int items = vending.getEarningsItemCount();
                String balText;
                // Coins plus items when both are present, items alone when there are no coins,
                // otherwise coins, which also covers a zero balance.
                if (bal > 0 && items > 0) {
                    balText = "§eBal: §6" + bal + " 🪙 §7(+" + items + " it)";
                } else if (items > 0) {
                    balText = "§eBal: §6" + items + " ítems";
                } else {
                    balText = "§eBalance: §6" + bal + " Monedas";
                }
                g.drawString(font, balText, leftPos + 9, topPos + 73, 0xFFFFD54F, false);
            }
        } else {
            // Pestaña de ofertas: cubrir el GUI estático
            g.fill(leftPos + 7, topPos + 17, leftPos + 169, topPos + 81, 0xFF202128); // Fondo de ofertas
            g.renderOutline(leftPos + 7, topPos + 17, 162, 64, 0xFF353846); // Borde
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        String shopTitle = vending != null ? vending.getShopTitle() : "Máquina Expendedora";
        // Titles wider than 156 px are cut to 148 px so the appended "..." still fits.
        if (font.width(shopTitle) > 156) {
            shopTitle = font.plainSubstrByWidth(shopTitle, 148) + "...";
        }
        g.drawString(font, shopTitle, 8, 5, 0xFFFFFFFF, false);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Dibuja primeramente el fondo y todo nuestro GUI y luego los items
        super.render(g, mouseX, mouseY, partialTick);
        
        // Dibujar tooltips estándar de inventario (slots de mochila)
        renderTooltip(g, mouseX, mouseY);
        
        // Dibujar tooltips propios de los trades encima de todo
        if (selectedTab == 1) {
            // Trade widget tooltips are drawn last so they appear above the slot tooltips.
            for (MerchantTradeWidget tw : tradeWidgets) {
                tw.renderCustomTooltips(g, mouseX, mouseY);
            }
        } else {
            if (withdrawBtn != null && withdrawBtn.isHovered()) {
                g.renderComponentTooltip(font, List.of(Component.literal("§aRetirar Ganancias"), Component.literal("§7Transfiere monedas e ítems acumulados al inventario")), mouseX, mouseY);
            }
        }
    }
}
