/*
 * Screen for listing the item in the sell menu's single slot as an auction at a price the player
 * types. The price box's responder keeps the price field in step with the text. Each frame, render
 * reads that field and the sell slot to enable or disable the submit button. Both the button and
 * the Enter key go through submitAuction, which sends the price to the server and closes the
 * screen. getCoinBreakdown turns the same price into the gold/silver/copper line drawn under the
 * box.
 */
package com.daldenex.minecoin.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.daldenex.minecoin.menu.AuctionSellMenu;
import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.network.PacketCreateAuctionFromMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class AuctionSellScreen extends AbstractContainerScreen<AuctionSellMenu> {
   private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("minecoin", 
           "textures/gui/auction_catalog_sell.png");
   /**
    * Price in credits. It is 0 only while the box is empty, and at least 1 otherwise.
    */
   private int price = 10;
   private EditBox priceBox;
   private Button createButton;
   private Button cancelButton;

   public AuctionSellScreen(AuctionSellMenu menu, Inventory playerInventory, Component title) {
      super(menu, playerInventory, title);
      this.imageWidth = 176;
      this.imageHeight = 220;
      // Moves the default labels off-screen; a centred title and the inventory label are drawn in
      // render instead.
      this.inventoryLabelY = -1000;
      this.titleLabelY = -1000;
   }

   @Override
   protected void init() {
      super.init();

      // Coordinates are relative to leftPos/topPos, which super.init() has already centred for the
      // 176x220 panel.
      this.priceBox = new EditBox(this.font, this.leftPos + 48, this.topPos + 68, 80, 16, Component.literal("Precio"));
      this.priceBox.setValue(String.valueOf(this.price));
      this.priceBox.setTextColor(0x2E6B2E);
      this.priceBox.setBordered(false);
      // Seven digits top out at 9,999,999, which is well inside int range, so parseInt cannot
      // overflow.
      this.priceBox.setMaxLength(7);
      // The filter rejects any edit that would add a non-digit, so the text is always empty or all
      // digits.
      this.priceBox.setFilter(s -> s.matches("\\d*"));
      this.priceBox.setResponder(s -> {
         if (!s.isEmpty()) {
            try {
               // Typing "0" or "000" stores 1 while the box still shows the zeros, so a typed zero
               // still counts as a valid price.
               this.price = Math.max(1, Integer.parseInt(s));
            } catch (NumberFormatException e) {}
         } else {
            // An empty box clears the price so the submit button turns inactive until a number is
            // typed.
            this.price = 0;
         }
      });
      this.addRenderableWidget(this.priceBox);
      this.setInitialFocus(this.priceBox);

      // "Cancelar" button to the left
      this.cancelButton = Button.builder(Component.literal("✖ Cancelar"), btn -> {
           Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
           this.onClose();
      })
         .bounds(this.leftPos + 18, this.topPos + 192, 64, 20)
         .build();
      this.addRenderableWidget(this.cancelButton);

      // "Subastar" button to the right
      this.createButton = Button.builder(Component.literal("✔ SUBASTAR"), btn -> this.submitAuction())
         .bounds(this.leftPos + 94, this.topPos + 192, 64, 20)
         .build();
      this.addRenderableWidget(this.createButton);
   }

   /**
    * Rechecks the item and price itself because the Enter key calls this directly, skipping the
    * button's active flag. Nothing happens when the slot is empty or the price is 0.
    */
   private void submitAuction() {
      ItemStack stack = this.menu.getSellContainer().getItem(0);
      if (!stack.isEmpty() && this.price > 0) {
         // The packet carries only the price, not the item stack.
         ModNetwork.sendToServer(new PacketCreateAuctionFromMenu(this.price));
         Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.2F));
         Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.2F));
         this.onClose();
      }
   }

   @Override
   public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
      // 257 and 335 are the GLFW codes for Enter and keypad Enter. Either key submits, even when
      // the box is not focused.
      if (keyCode == 257 || keyCode == 335) {
         this.submitAuction();
         return true;
      }
      // While the price box takes input, other keys but Escape stay with it, so a number key does
      // not also swap the hovered slot with the hotbar.
      if (keyCode != 256 && (this.priceBox.keyPressed(keyCode, scanCode, modifiers) || this.priceBox.canConsumeInput())) {
         return true;
      }
      return super.keyPressed(keyCode, scanCode, modifiers);
   }

   @Override
   public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
      super.render(g, mouseX, mouseY, partialTick);

      ItemStack stack = this.menu.getSellContainer().getItem(0);
      // Recomputed every frame so the button follows changes to the sell slot and to the price
      // box.
      this.createButton.active = !stack.isEmpty() && this.price > 0;

      String title = "NOTA DE SUBASTA";
      int tw = this.font.width(title);
      g.drawString(this.font, title, this.leftPos + (this.imageWidth - tw) / 2, this.topPos + 10, 0x3D2E1E, false);

      String priceLabel = "Establecer Precio:";
      int pw = this.font.width(priceLabel);
      g.drawString(this.font, priceLabel, this.leftPos + (this.imageWidth - pw) / 2, this.topPos + 56, 0x5A4A3A, false);

      String breakdown = getCoinBreakdown(this.price);
      int bw = this.font.width(breakdown);
      g.drawString(this.font, breakdown, this.leftPos + (this.imageWidth - bw) / 2, this.topPos + 88, 0x7A5C3E, false);

      // Inventory label
      String invLabel = "Inventario";
      g.drawString(this.font, invLabel, this.leftPos + 8, this.topPos + 98, 0x5A4A3A, false);

      // Drawn last so item tooltips sit on top of the labels.
      this.renderTooltip(g, mouseX, mouseY);
   }

   @Override
   protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
       RenderSystem.setShader(GameRenderer::getPositionTexShader);
       RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
       // Copies the top-left imageWidth x imageHeight region of a 256x256 texture.
       g.blit(GUI_TEXTURE, this.leftPos, this.topPos, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, 256);
   }

   /**
    * Splits credits into 100-credit gold, 10-credit silver and 1-credit copper units. For example,
    * 1234 gives 12 Oro, 3 Plata, 4 Cobre, and 100 gives just 1 Oro. Each § code sets the colour of
    * the text that follows it.
    */
   private String getCoinBreakdown(int price) {
      if (price <= 0) return "§80 Créditos";
      int gold = price / 100;
      int rem = price % 100;
      int silver = rem / 10;
      int copper = rem % 10;

      StringBuilder sb = new StringBuilder();
      boolean any = false;
      if (gold > 0) {
         sb.append("§6").append(gold).append(" Oro");
         any = true;
      }
      if (silver > 0) {
         if (any) sb.append(" ");
         sb.append("§7").append(silver).append(" Plata");
         any = true;
      }
      // Copper is shown when it is nonzero or when nothing else was added. For the current
      // positive prices, the `!any` branch cannot be reached, because a price with no gold or
      // silver always has copper.
      if (copper > 0 || !any) {
         if (any) sb.append(" ");
         sb.append("§c").append(copper).append(" Cobre");
      }
      return sb.toString();
   }
}
