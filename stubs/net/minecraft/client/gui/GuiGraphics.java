// Stand-in for Minecraft's GuiGraphics (not the real class): draws nothing, keeps the texts and items of the frame and counts its screen backgrounds.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** Every text drawn (strings, labels, tooltip lines), in order. */
    public final List<String> texts = new ArrayList<>();
    /** Every item stack drawn (slots, icons), in order. */
    public final List<ItemStack> items = new ArrayList<>();
    /** How many times the dimmed screen background was drawn. */
    public int backgrounds;
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    /**
     * These bodies are empty here, unlike Minecraft: fills, outlines, blits and scissor calls draw
     * or clip nothing.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void renderOutline(int x, int y, int width, int height, int color) {}

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {}

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}

    public void enableScissor(int x1, int y1, int x2, int y2) {}

    public void disableScissor() {}

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return x;
        // The text is only recorded, never rendered, and colour and shadow are ignored.
        texts.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) items.add(stack);
    }

    /**
     * No stack count or durability bar is drawn, unlike Minecraft.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {}

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        // Only the line is recorded; no tooltip box is drawn, unlike Minecraft.
        texts.add(text.getString());
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderComponentTooltip(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack), mouseX, mouseY);
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        for (FormattedCharSequence line : lines) texts.add(line.getString());
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        for (Component line : lines) texts.add(line.getString());
    }
}
