/*
 * Screen for a purse container that redraws its coin figures every frame from the menu's live item
 * handler. The left panel shows the hovered coin's name, unit value and stack value; when no coin
 * is hovered it shows the purse title, slot usage and credit total. The right panel shows a total
 * from EconomyHelper.calculateAllPursesCredits. renderBg picks one of two backgrounds based on the
 * menu's slot count.
 */
package com.daldenex.minecoin.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.daldenex.minecoin.item.CoinItem;
import com.daldenex.minecoin.menu.PurseMenu;
import com.daldenex.minecoin.util.EconomyHelper;

import java.text.NumberFormat;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

public class PurseScreen extends AbstractContainerScreen<PurseMenu> {

    private static final ResourceLocation GUI_9 = ResourceLocation.fromNamespaceAndPath("minecoin",
            "textures/gui/purse_gui_9.png");
    private static final ResourceLocation GUI_3 = ResourceLocation.fromNamespaceAndPath("minecoin",
            "textures/gui/purse_gui_3.png");

    public PurseScreen(PurseMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        // Moves the default labels off-screen because render draws its own title and inventory
        // label.
        this.inventoryLabelY = -1000;
        this.titleLabelY = -1000;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        LocalPlayer player = Minecraft.getInstance().player;
        ItemStackHandler liveHandler = this.menu.getPurseInventory();
        int currentPurseCredits = 0;
        int occupiedSlots = 0;
        // Counts every non-empty slot as occupied, but only stacks of CoinItem add credits. For
        // example, 3 coins worth 10 each add 30.
        for (int i = 0; i < liveHandler.getSlots(); i++) {
            ItemStack st = liveHandler.getStackInSlot(i);
            if (!st.isEmpty()) {
                occupiedSlots++;
                if (st.getItem() instanceof CoinItem) {
                    currentPurseCredits += ((CoinItem) st.getItem()).getValue() * st.getCount();
                }
            }
        }

        // hoveredSlot can be a player-inventory slot too, so hovering a coin in the inventory also
        // fills the left panel.
        Slot hovered = this.hoveredSlot;
        if (hovered != null && hovered.hasItem() && hovered.getItem().getItem() instanceof CoinItem coin) {
            String coinName = coin.getDescription().getString();
            // Names longer than 11 characters are cut to their first 10 plus "..", so they stay 12
            // characters at most.
            if (coinName.length() > 11) coinName = coinName.substring(0, 10) + "..";
            g.drawString(this.font, "§e" + coinName, this.leftPos + 12, this.topPos + 10, 0xFFFFE650, false);
            g.drawString(this.font, "§f" + coin.getValue() + " CR/ud", this.leftPos + 12, this.topPos + 22, 0xFFFFFFFF, false);
            g.drawString(this.font, "§a" + (coin.getValue() * hovered.getItem().getCount()) + " CR total", this.leftPos + 12, this.topPos + 34, 0xFF55FF55, false);
        } else {
            String pTitle = this.title.getString();
            if (pTitle.length() > 11) pTitle = pTitle.substring(0, 10) + "..";
            g.drawString(this.font, "§6" + pTitle, this.leftPos + 12, this.topPos + 10, 0xFFFFD700, false);
            g.drawString(this.font, "§7" + occupiedSlots + "/" + this.menu.getNumberOfSlots() + " slots", this.leftPos + 12, this.topPos + 22, 0xFFCCCCCC, false);
            // The US locale gives comma grouping on every client, so 12345 is shown as "12,345".
            String formattedBase = NumberFormat.getNumberInstance(Locale.US).format(currentPurseCredits);
            g.drawString(this.font, "§e" + formattedBase + " CR", this.leftPos + 12, this.topPos + 34, 0xFFFFE650, false);
        }

        // Receives the purse stack and its live handler together with the player.
        int allPursesCredits = EconomyHelper.calculateAllPursesCredits(player, this.menu.getPurseStack(), liveHandler);
        String formattedTotal = NumberFormat.getNumberInstance(Locale.US).format(allPursesCredits);

        g.drawString(this.font, "§6Total Carteras:", this.leftPos + 96, this.topPos + 10, 0xFFFFD700, false);
        
        g.pose().pushPose();
        // Any total longer than 6 characters is drawn at 90% size, for example "1,234,567", which
        // has 9 characters.
        float scale = formattedTotal.length() > 6 ? 0.9f : 1.0f;
        // The translate comes before the scale, and the text is drawn at 0,0, so the shrink is
        // anchored at the text's top-left rather than the screen origin.
        g.pose().translate(this.leftPos + 96, this.topPos + 22, 0);
        g.pose().scale(scale, scale, 1);
        g.drawString(this.font, "§a" + formattedTotal + " §2CR", 0, 0, 0xFF55FF55, false);
        // Popping the pose restores the matrix, so the scaling does not affect anything drawn
        // later.
        g.pose().popPose();
        
        g.drawString(this.font, "§7(En carteras)", this.leftPos + 96, this.topPos + 34, 0xFFAAAAAA, false);

        g.drawString(this.font, "§6Inventario", this.leftPos + 8, this.topPos + 72, 0x5A4A3A, false);

        this.renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // A menu with exactly 3 slots uses the 3-slot art. Any other count falls back to the
        // 9-slot texture.
        ResourceLocation texture = this.menu.getNumberOfSlots() == 3 ? GUI_3 : GUI_9;
        g.blit(texture, this.leftPos, this.topPos, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, 256);
    }
}
