/*
 * Editor for one vending trade, grouping three ghost slots side by side at offsets 0, 27 and 54:
 * cost A, optional cost B and the result. Each slot reads its item live from the machine's trade
 * at tradeIndex and, when changed, copies that trade, sets its own field and passes the copy to
 * saveTrade, which recomputes enabled, stores it locally and sends it to the server. The parent
 * screen only sets this widget's visible flag, so this widget copies it to its slots and passes
 * rendering, clicks, scrolls and tooltips on to them.
 */
package com.daldenex.minecoin.vending.client;

import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.vending.IVendingMachine;
import com.daldenex.minecoin.vending.VendingTrade;
import com.daldenex.minecoin.vending.network.PacketSetVendingTrade;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Widget personalizado que agrupa 3 GhostSlotWidgets (Precio A, Precio B, Resultado)
 * para un Trade del Mercader.
 */
public class MerchantTradeWidget extends AbstractWidget {

    private final AbstractContainerMenu containerMenu;
    private final IVendingMachine vending;
    /**
     * Not final because setTradeIndex can repoint the widget; the slot suppliers and callbacks
     * read this field at each call, so they follow the change.
     */
    private int tradeIndex;

    private final GhostSlotWidget slotCostA;
    private final GhostSlotWidget slotCostB;
    private final GhostSlotWidget slotResult;

    public MerchantTradeWidget(AbstractContainerMenu containerMenu, IVendingMachine vending, int tradeIndex, int x, int y) {
        // The 72 by 18 bounds reach 18 pixels past the result slot's offset of 54.
        super(x, y, 72, 18, Component.literal("Trade #" + (tradeIndex + 1)));
        this.containerMenu = containerMenu;
        this.vending = vending;
        this.tradeIndex = tradeIndex;

        // Slot de Precio A (Costo Principal) en x + 0
        this.slotCostA = new GhostSlotWidget(
                containerMenu, x, y,
                () -> this.vending != null ? this.vending.getTrade(this.tradeIndex).getCostA() : null,
                stack -> {
                    if (this.vending == null) return;
                    // Edits a copy of the stored trade and writes it back through saveTrade
                    // instead of changing it in place; all three slots follow this pattern.
                    VendingTrade trade = this.vending.getTrade(this.tradeIndex).copy();
                    trade.setCostA(stack);
                    saveTrade(trade);
                },
                Component.literal("§8A"),
                Component.literal("§ePrecio Principal (Costo A)\n§7Haz clic con un ítem para asignarlo\n§8[Botón Central]: Limpiar ranura")
        );

        // Slot de Precio B (Costo Secundario opcional) en x + 27
        this.slotCostB = new GhostSlotWidget(
                containerMenu, x + 27, y,
                () -> this.vending != null ? this.vending.getTrade(this.tradeIndex).getCostB() : null,
                stack -> {
                    if (this.vending == null) return;
                    VendingTrade trade = this.vending.getTrade(this.tradeIndex).copy();
                    trade.setCostB(stack);
                    saveTrade(trade);
                },
                Component.literal("§8B"),
                Component.literal("§ePrecio Secundario Opcional (Costo B)\n§7Haz clic con un ítem para asignarlo\n§8(Opcional - puede dejarse vacío)")
        );

        // Slot del Resultado ofrecido (Producto) en x + 54
        this.slotResult = new GhostSlotWidget(
                containerMenu, x + 54, y,
                () -> this.vending != null ? this.vending.getTrade(this.tradeIndex).getResult() : null,
                stack -> {
                    if (this.vending == null) return;
                    VendingTrade trade = this.vending.getTrade(this.tradeIndex).copy();
                    trade.setResult(stack);
                    saveTrade(trade);
                },
                Component.literal("§8★"),
                Component.literal("§eProducto Entregado (Resultado)\n§7Haz clic con un ítem para asignarlo\n§8[Botón Central]: Limpiar ranura")
        );
    }

    private void saveTrade(VendingTrade trade) {
        // Enabled only when both the result and cost A hold items; cost B never affects it.
        // Example: a result set with cost A cleared gives a disabled trade, drawn with the
        // inactive arrow color.
        trade.setEnabled(!trade.getResult().isEmpty() && !trade.getCostA().isEmpty());
        // The local write comes before the packet so the next render and the next slot edit
        // already read the new trade.
        this.vending.setTrade(tradeIndex, trade);
        ModNetwork.sendToServer(new PacketSetVendingTrade(vending.getBlockPos(), this.tradeIndex, trade));
    }

    public int getTradeIndex() {
        return this.tradeIndex;
    }

    public void setTradeIndex(int tradeIndex) {
        this.tradeIndex = tradeIndex;
        // The message is the narration title, so it is renamed to the new 1-based number.
        setMessage(Component.literal("Trade #" + (tradeIndex + 1)));
    }

    @Override
    public void setX(int x) {
        super.setX(x);
        updateSlotPositions();
    }

    @Override
    public void setY(int y) {
        super.setY(y);
        updateSlotPositions();
    }

    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        updateSlotPositions();
    }

    /**
     * Keeps the slots at offsets 0, 27 and 54 from the widget's position whenever any of the
     * position setters runs.
     */
    private void updateSlotPositions() {
        if (slotCostA != null) slotCostA.setPosition(this.getX(), this.getY());
        if (slotCostB != null) slotCostB.setPosition(this.getX() + 27, this.getY());
        if (slotResult != null) slotResult.setPosition(this.getX() + 54, this.getY());
    }

    // Sincronizar el estado visual de los slots para ocultarlos/mostrarlos al cambiar de repisa
    private void syncSlotVisibility() {
        // Called at the start of each render, click, scroll and tooltip pass so the slots always
        // match the visible flag the screen set.
        if (slotCostA != null) slotCostA.visible = this.visible;
        if (slotCostB != null) slotCostB.visible = this.visible;
        if (slotResult != null) slotResult.visible = this.visible;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Hidden widgets draw nothing; the parts below are layered left to right as slot A, plus
        // sign, slot B, arrow and result.
        if (vending == null || !this.visible) return;
        syncSlotVisibility();

        Font font = Minecraft.getInstance().font;
        VendingTrade trade = vending.getTrade(tradeIndex);

        // Renderizar componentes internos
        slotCostA.render(g, mouseX, mouseY, partialTick);

        // Símbolo de "+" luciendo sombreado si costo B está ausente
        boolean hasB = !trade.getCostB().isEmpty();
        // The plus sign's color shows whether cost B holds an item.
        g.drawString(font, "+", this.getX() + 19, this.getY() + 5, hasB ? 0xFFE0E0E0 : 0xFF555566, false);

        slotCostB.render(g, mouseX, mouseY, partialTick);

        // Ícono de flecha "➔" ( verde si el trade está activo, o gris apagado si está inactivo )
        boolean active = trade.isEnabled();
        g.drawString(font, "➔", this.getX() + 46, this.getY() + 5, active ? 0xFF81C784 : 0xFF666677, false);

        slotResult.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Slots are tried in order A, B, result and the first one that handles the click stops the
        // rest; an inactive or hidden widget, or one with no machine, reports the click as
        // unhandled.
        if (this.active && this.visible && vending != null) {
            syncSlotVisibility();
            return slotCostA.mouseClicked(mouseX, mouseY, button) ||
                   slotCostB.mouseClicked(mouseX, mouseY, button) ||
                   slotResult.mouseClicked(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.active && this.visible && vending != null) {
            syncSlotVisibility();
            return slotCostA.mouseScrolled(mouseX, mouseY, scrollX, scrollY) ||
                   slotCostB.mouseScrolled(mouseX, mouseY, scrollX, scrollY) ||
                   slotResult.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        return false;
    }

    // Tooltips personalizados que se dibujan encima de todas las capas GUI
    public void renderCustomTooltips(GuiGraphics g, int mouseX, int mouseY) {
        if (this.visible && vending != null) {
            syncSlotVisibility();
            slotCostA.renderCustomTooltip(g, mouseX, mouseY);
            slotCostB.renderCustomTooltip(g, mouseX, mouseY);
            slotResult.renderCustomTooltip(g, mouseX, mouseY);

            // Tooltip de validez del tablón comercial
            if (mouseX >= this.getX() + 44 && mouseX < this.getX() + 54 &&
                mouseY >= this.getY() && mouseY < this.getY() + 18) {
                VendingTrade trade = vending.getTrade(tradeIndex);
                Font font = Minecraft.getInstance().font;
                if (trade.isEnabled()) {
                    g.renderTooltip(font, Component.literal("§a✔ Oferta Configurada y Activa"), mouseX, mouseY);
                } else {
                    g.renderComponentTooltip(font, List.of(Component.literal("§c✖ Oferta Incompleta"), Component.literal("§7(Requiere al menos Costo A y Resultado)")), mouseX, mouseY);
                }
            }
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        // Narrates only the title, for example "Trade #7" for index 6.
        narrationElementOutput.add(NarratedElementType.TITLE, this.getMessage());
    }
}
