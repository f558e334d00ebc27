/*
 * Implements an 18×18 "ghost" item slot that only shows and edits a stack held elsewhere: it reads
 * the stack through the supplied getter and writes each change through the setter, never touching
 * the container's real slots. Clicking while carrying an item copies the carried stack into it,
 * and the carried stack stays on the cursor. Left or right click and scrolling then raise or lower
 * the count, and middle click clears it, each with a click sound at a different pitch. A
 * placeholder string is drawn when the slot is empty. renderCustomTooltip shows either the item's
 * tooltip with usage hints or the empty-slot hint.
 */
package com.daldenex.minecoin.vending.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class GhostSlotWidget extends AbstractWidget {
    private final AbstractContainerMenu containerMenu;
    /**
     * The widget keeps no stack of its own, so every read goes through getter and every change
     * through setter; whatever those lambdas point at holds the slot's state.
     */
    private final java.util.function.Supplier<ItemStack> getter;
    private final java.util.function.Consumer<ItemStack> setter;
    private final Component placeholderText;
    private final Component emptyTooltip;

    public GhostSlotWidget(AbstractContainerMenu containerMenu, int x, int y,
                           java.util.function.Supplier<ItemStack> getter,
                           java.util.function.Consumer<ItemStack> setter,
                           Component placeholderText, Component emptyTooltip) {
        // The 18×18 size matches a vanilla slot; items are drawn at +1,+1 so the 16×16 icon sits
        // inside the 1-pixel outline.
        super(x, y, 18, 18, Component.empty());
        this.containerMenu = containerMenu;
        this.getter = getter;
        this.setter = setter;
        this.placeholderText = placeholderText;
        this.emptyTooltip = emptyTooltip;
    }

    /**
     * Turns a null from the getter into ItemStack.EMPTY, so the render, click, scroll and tooltip
     * code only needs isEmpty checks.
     */
    public ItemStack getStack() {
        ItemStack s = getter.get();
        return s == null ? ItemStack.EMPTY : s;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();

        boolean isHovered = isHovered();
        // The hovered state swaps in a lighter fill and a yellow border so the slot under the
        // cursor stands out.
        int bgColor = isHovered ? 0xFF242632 : 0xFF14151C;
        int borderColor = isHovered ? 0xFFFFD54F : 0xFF353846;

        g.fill(x, y, x + width, y + height, bgColor);
        g.renderOutline(x, y, width, height, borderColor);

        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        ItemStack stack = getStack();

        if (!stack.isEmpty()) {
            g.renderItem(stack, x + 1, y + 1);
            g.renderItemDecorations(font, stack, x + 1, y + 1);
        } else if (placeholderText != null) {
            int textWidth = font.width(placeholderText);
            g.drawString(font, placeholderText, x + (width - textWidth) / 2, y + 5, 0xFF666677, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Returning false for inactive, hidden or missed clicks lets the parent screen pass the
        // event on to other widgets.
        if (!this.active || !this.visible || !this.isMouseOver(mouseX, mouseY)) return false;

        Minecraft mc = Minecraft.getInstance();
        ItemStack carried = containerMenu.getCarried();
        ItemStack current = getStack();

        // Middle click only consumes the event when there is something to clear; on an empty slot
        // it returns false.
        if (button == 2) { // Middle Click - Clean slot
            if (!current.isEmpty()) {
                setter.accept(ItemStack.EMPTY);
                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 0.7F));
                return true;
            }
            return false;
        }

        // The carried stack is copied at its full count, so the slot takes the cursor's item and
        // amount while the cursor keeps its own stack.
        if (carried != null && !carried.isEmpty()) {
            // Replace or Set from cursor (ghost/copy)
            setter.accept(carried.copyWithCount(carried.getCount()));
            mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.2F));
            return true;
        } else if (!current.isEmpty()) {
            // Shift steps the count by 10 instead of 1, for both click and scroll.
            int increment = Screen.hasShiftDown() ? 10 : 1;
            if (button == 0) { // Left Click -> Increase
                int maxCount = current.getMaxStackSize();
                // Clamped to the item's max stack size: at 60 of a 64-stack, a shift left click
                // gives min(64, 70) = 64.
                int newCount = Math.min(maxCount, current.getCount() + increment);
                setter.accept(current.copyWithCount(newCount));
                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.1F));
                return true;
            } else if (button == 1) { // Right Click -> Decrease
                // Going to zero or below empties the slot instead of making a zero-count stack: at
                // 5, a shift right click gives -5, so EMPTY is stored.
                int newCount = current.getCount() - increment;
                if (newCount <= 0) {
                    setter.accept(ItemStack.EMPTY);
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 0.8F));
                } else {
                    setter.accept(current.copyWithCount(newCount));
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 0.9F));
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!this.active || !this.visible || !this.isMouseOver(mouseX, mouseY)) return false;

        ItemStack current = getStack();
        if (!current.isEmpty()) {
            Minecraft mc = Minecraft.getInstance();
            int increment = Screen.hasShiftDown() ? 10 : 1;
            // Only a positive scrollY increases the count; any other value, including zero, counts
            // as a decrease.
            int change = scrollY > 0 ? increment : -increment;

            int newCount = current.getCount() + change;
            // The zero check runs before the max-stack clamp, so scrolling down can empty the slot
            // while scrolling up is capped.
            if (newCount <= 0) {
                setter.accept(ItemStack.EMPTY);
                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 0.8F));
            } else {
                newCount = Math.min(current.getMaxStackSize(), newCount);
                setter.accept(current.copyWithCount(newCount));
                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.3F));
            }
            return true;
        }
        return false;
    }

    /**
     * This class never calls this method, so the caller decides when the tooltip is drawn relative
     * to other widgets. It does nothing when the slot is hidden or not under the mouse.
     */
    public void renderCustomTooltip(GuiGraphics g, int mouseX, int mouseY) {
        if (!visible || !isMouseOver(mouseX, mouseY)) return;

        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        ItemStack stack = getStack();

        if (!stack.isEmpty()) {
            List<Component> baseTooltip = Screen.getTooltipFromItem(mc, stack);
            // The vanilla item tooltip is copied into a mutable list so the quantity and control
            // hints can be added below it.
            List<Component> finalTooltip = new ArrayList<>(baseTooltip);
            finalTooltip.add(Component.literal("§7Cantidad: §e" + stack.getCount()));
            finalTooltip.add(Component.literal("§8[Clic Izq / Scroll Arriba]: +1 (+10 Shift)"));
            finalTooltip.add(Component.literal("§8[Clic Der / Scroll Abajo]: -1 (-10 Shift)"));
            finalTooltip.add(Component.literal("§8[Botón Central]: Limpiar ranura"));
            g.renderComponentTooltip(font, finalTooltip, mouseX, mouseY);
        } else if (emptyTooltip != null) {
            // The hint's lines are split at its newlines, as a single tooltip line would not break.
            List<Component> lines = new ArrayList<>();
            for (String line : emptyTooltip.getString().split("\n")) lines.add(Component.literal(line));
            g.renderComponentTooltip(font, lines, mouseX, mouseY);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        narrationElementOutput.add(NarratedElementType.TITLE, Component.literal("Ranura Fantasma"));
    }
}
