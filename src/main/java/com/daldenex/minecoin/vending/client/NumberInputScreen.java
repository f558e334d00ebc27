/*
 * Modal prompt for a positive whole number, drawn centered over a darkened background, that hands
 * the value to a callback and then returns to the screen it was opened from. Only digits can be
 * typed, up to eight of them; Enter or the confirm button parse them, while Esc or the cancel
 * button go back without calling the callback. The dialog box is drawn before super.render so the
 * text box and buttons appear on top of it.
 */
package com.daldenex.minecoin.vending.client;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Una GUI flotante de MC estilizada para capturar un monto de precio numérico.
 */
public class NumberInputScreen extends Screen {
    private final Screen parentScreen;
    private final int initialValue;
    private final Consumer<Integer> onConfirm;

    private EditBox inputField;
    private Button confirmButton;
    private Button cancelButton;

    private int dialogX;
    private int dialogY;
    private final int dialogWidth = 160;
    private final int dialogHeight = 90;

    public NumberInputScreen(Screen parentScreen, Component title, int initialValue, Consumer<Integer> onConfirm) {
        super(title);
        this.parentScreen = parentScreen;
        // Values below 1 become 1, so the box never starts at 0 or a negative number and confirm's
        // fallback is at least 1.
        this.initialValue = Math.max(1, initialValue);
        this.onConfirm = onConfirm;
    }

    @Override
    protected void init() {
        super.init();

        // Recomputed on each init, so after a resize the dialog is re-centered before the widgets
        // are placed relative to it.
        this.dialogX = (this.width - dialogWidth) / 2;
        this.dialogY = (this.height - dialogHeight) / 2;

        // Caja de edición de números dentro del modal
        this.inputField = new EditBox(this.font, dialogX + 35, dialogY + 34, 90, 16, Component.literal("Precio"));
        // Eight digits keep any typed value at or below 99,999,999, within int range, so parseInt
        // does not overflow on typed text.
        this.inputField.setMaxLength(8);
        this.inputField.setFilter(s -> s.matches("\\d*")); // Únicamente números enteros
        this.inputField.setValue(String.valueOf(initialValue));
        addRenderableWidget(this.inputField);
        setInitialFocus(this.inputField);

        // Botón Cancelar
        this.cancelButton = Button.builder(Component.literal("Cancelar"), btn -> cancel())
                .bounds(dialogX + 15, dialogY + 60, 60, 18)
                .build();
        addRenderableWidget(cancelButton);

        // Botón Confirmar
        this.confirmButton = Button.builder(Component.literal("Confirmar"), btn -> confirm())
                .bounds(dialogX + 85, dialogY + 60, 60, 18)
                .build();
        addRenderableWidget(confirmButton);
    }

    private void confirm() {
        // Empty input keeps the initial value; otherwise the number is raised to at least 1.
        // Example: typing 0 confirms 1, clearing the box confirms the initial value.
        int val = this.initialValue;
        String text = this.inputField.getValue().trim();
        if (!text.isEmpty()) {
            try {
                val = Math.max(1, Integer.parseInt(text));
            } catch (NumberFormatException ignored) {}
        }
        // The callback runs before the parent screen is restored; with no callback the prompt just
        // closes.
        if (this.onConfirm != null) this.onConfirm.accept(val);
        closeScreen();
    }

    private void cancel() {
        closeScreen();
    }

    private void closeScreen() {
        // Returns to the saved parent screen instead of closing the GUI; passing a null parent to
        // setScreen would close to no screen.
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parentScreen);
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Caught before super so Esc returns to the parent rather than running the default close,
        // and Enter confirms while the text box has focus.
        if (keyCode == 257 || keyCode == 335) { // Intro / Enter
            confirm();
            return true;
        }
        if (keyCode == 256) { // Esc
            cancel();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Left empty: render() darkens the background itself before the dialog, so super.render must
     * not draw it again over the dialog.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Calls the superclass background directly because this class's renderBackground override is
     * empty.
     */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // ── 1. Oscurecer fondo general ──
        super.renderBackground(g, mouseX, mouseY, partialTick);

        // ── 2. Dibujar cuadro del Prompt ──
        g.fill(dialogX, dialogY, dialogX + dialogWidth, dialogY + dialogHeight, 0xF0181822);
        g.renderOutline(dialogX, dialogY, dialogWidth, dialogHeight, 0xFF505468);
        g.renderOutline(dialogX + 1, dialogY + 1, dialogWidth - 2, dialogHeight - 2, 0xFF2A2B36);

        // Cabecera estética
        g.fill(dialogX + 2, dialogY + 2, dialogX + dialogWidth - 2, dialogY + 16, 0xFF22232E);

        // Título centrado del modal
        g.drawCenteredString(this.font, this.title, dialogX + (dialogWidth / 2), dialogY + 5, 0xFFFFD54F);

        // Icono o Label de etiqueta financiera decorativa
        g.drawString(this.font, "§6🪙", dialogX + 18, dialogY + 38, 0xFFFFD54F, false);

        // ── 3. Renderizar Widgets (EditBox + Botones) ──
        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while the prompt is open.
        return false;
    }
}
