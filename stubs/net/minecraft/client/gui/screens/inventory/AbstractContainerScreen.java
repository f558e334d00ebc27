// Stand-in for Minecraft's AbstractContainerScreen (not the real class): a screen over a client menu; slot clicks act on the server menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;
    protected final Component playerInventoryTitle;
    protected final T menu;
    protected Slot hoveredSlot;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public T getMenu() { return menu; }

    /** Background (renderBg), widgets, slot items, labels, then the carried stack. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) continue;
            renderSlot(graphics, slot);
            if (isHovering(slot, mouseX, mouseY)) hoveredSlot = slot;
        }
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0);
        renderLabels(graphics, mouseX, mouseY);
        graphics.pose().popPose();
        if (!menu.getCarried().isEmpty()) graphics.renderItem(menu.getCarried(), mouseX - 8, mouseY - 8);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        renderBg(graphics, partialTick, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    protected void renderSlot(GuiGraphics graphics, Slot slot) {
        ItemStack stack = slot.getItem();
        if (stack.isEmpty()) return;
        graphics.renderItem(stack, leftPos + slot.x, topPos + slot.y);
        graphics.renderItemDecorations(font, stack, leftPos + slot.x, topPos + slot.y);
    }

    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem())
            graphics.renderTooltip(font, hoveredSlot.getItem(), mouseX, mouseY);
    }

    protected boolean isHovering(Slot slot, double mouseX, double mouseY) {
        return isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY);
    }

    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        double mx = mouseX - leftPos, my = mouseY - topPos;
        return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
    }

    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) if (slot.isActive() && isHovering(slot, mouseX, mouseY)) return slot;
        return null;
    }

    /** Widgets first; then a click on a slot (shift = quick move) or outside the panel (drop the cursor). */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        Slot slot = findSlot(mouseX, mouseY);
        boolean outside = mouseX < leftPos || mouseY < topPos || mouseX >= leftPos + imageWidth || mouseY >= topPos + imageHeight;
        // Only plain clicks and shift-clicks are sent here, whereas the game's screen also handles
        // drag spreading and double-click collection.
        if (slot != null) slotClicked(slot, slot.index, button, hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        else if (outside) slotClicked(null, -999, button, ClickType.PICKUP);
        else return false;
        return true;
    }

    /** After the focused widget, number keys 1-9 swap the slot under the mouse with that hotbar slot. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        // Hotbar swaps use the fixed digit key codes 49 to 57, not the game's rebindable hotbar
        // keys, and the inventory and drop keys are not handled as in the game.
        if (!menu.getCarried().isEmpty() || hoveredSlot == null || keyCode < 49 || keyCode > 57) return false;
        slotClicked(hoveredSlot, hoveredSlot.index, keyCode - 49, ClickType.SWAP);
        return true;
    }

    /** Host: what the click packet does — the server menu handles the click and syncs back. */
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        ServerPlayer sp = minecraft.player.getServerPlayer();
        AbstractContainerMenu serverMenu = sp.containerMenu;
        if (serverMenu == null || serverMenu.containerId != menu.containerId) return;
        // Only the server menu is changed; in the game the client also applies the click to its
        // own menu at once, which this call never does.
        serverMenu.clicked(slotId, button, type, sp);
        serverMenu.broadcastChanges();
    }

    /**
     * Unlike the game, there is no check that the player is alive and no close when it is not.
     */
    @Override
    public final void tick() { containerTick(); }

    protected void containerTick() {}

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void removed() {
        if (minecraft != null && minecraft.player != null) menu.removed(minecraft.player);
    }

    /** Closing the shown screen closes the container on the server too (the close packet). */
    @Override
    public void onClose() {
        if (minecraft != null && minecraft.screen == this && minecraft.player != null) {
            ServerPlayer sp = minecraft.player.getServerPlayer();
            if (sp != null && sp.containerMenu != null && sp.containerMenu.containerId == menu.containerId) sp.closeContainer();
        }
        super.onClose();
    }
}
