/*
 * Draws the garapon configuration container screen: a 176×188 panel with four tier rows, a
 * percentage badge and a row of slot frames on each, then the player's inventory and hotbar grid.
 * For operators, init adds a button that flips the block entity's admin mode on the client,
 * relabels itself and sends PacketGaraponToggleAdmin, which the server applies only after its own
 * permission check. renderBg paints frames in screen coordinates offset by leftPos/topPos, while
 * renderLabels draws text relative to the panel's top-left corner.
 */
package com.daldenex.minecoin.garapon.client;

import com.daldenex.minecoin.garapon.GaraponBlockEntity;
import com.daldenex.minecoin.garapon.menu.GaraponConfigMenu;
import com.daldenex.minecoin.garapon.network.PacketGaraponToggleAdmin;
import com.daldenex.minecoin.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GaraponConfigScreen extends AbstractContainerScreen<GaraponConfigMenu> {

    private Button adminButton;

    public GaraponConfigScreen(GaraponConfigMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

        // AbstractContainerScreen.init centres the panel using these sizes, so they must be set
        // here, before init runs.
        this.imageWidth  = 176;
        this.imageHeight = 188;
        // Puts the inventory label at panel y 96, just under the last tier (which ends at 95) and
        // above the inventory grid at 105.
        this.inventoryLabelY = 96;
    }

    @Override
    protected void init() {
        // super.init must run first because it computes leftPos and topPos, which the button
        // bounds below depend on.
        super.init();

        // This may be null, in which case no admin button is created.
        GaraponBlockEntity garapon = menu.getGarapon();

        // Bouton ADM — visible uniquement pour les OP
        boolean isOp = this.minecraft != null
                && this.minecraft.player != null
                && this.minecraft.player.hasPermissions(2);

        // The button is shown only to players the client sees as permission level 2, the level
        // the server asks for.
        if (isOp && garapon != null) {
            // OP : bouton interactif
            adminButton = Button.builder(
                    Component.literal(garapon.isAdminMode() ? "§6[Admin: ON]" : "§7[Admin: OFF]"),
                    btn -> {
                        // The new mode is the inverse of this client's copy, and it is applied
                        // locally at once so the label changes without waiting for the server.
                        boolean newMode = !garapon.isAdminMode();
                        garapon.setAdminMode(newMode);
                        btn.setMessage(Component.literal(newMode ? "§6[Admin: ON]" : "§7[Admin: OFF]"));
                        // The packet carries the absolute mode rather than a toggle, so a repeated
                        // or late packet cannot flip the server state back.
                        ModNetwork.sendToServer(
                                new PacketGaraponToggleAdmin(
                                        garapon.getBlockPos(), newMode));
                    })
                    .bounds(this.leftPos + 105, this.topPos + 4, 65, 12)
                    .build();

            // adminButton is only assigned in this branch; for non-operators, or when there is no
            // block entity, it stays null.
            addRenderableWidget(adminButton);
        }

    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mx, int my) {
        int x = this.leftPos;
        int y = this.topPos;

        // Fond global — gris-blanc
        g.fill(x, y, x + imageWidth, y + imageHeight, 0xFFC6C6C6);
        // Filling the inner rectangle 2 px inside the outer one leaves a 2-pixel border of the
        // darker grey.
        g.fill(x + 2, y + 2, x + imageWidth - 2, y + imageHeight - 2, 0xFFE0E0E0);

        // Header gris
        g.fill(x + 4, y + 3, x + imageWidth - 4, y + 16, 0xFFB0B0B0);

        // ── Tiers ──
        int tierH     = 20;
        // Tiers start just below the header, which ends at y+16; tier t's top is y+17+20t, so tier
        // 3 starts at y+77 and its 18-px slots end at y+95.
        int tierStart = 17;

        for (int t = 0; t < 4; t++) {
            int ty = y + tierStart + t * tierH;
            int tierColor = switch (t) {
                case 0 -> 0xFFFFFFFF;
                case 1 -> 0xFF4CAF50;
                case 2 -> 0xFFE53935;
                case 3 -> 0xFFFFD700;
                default -> 0xFF888888;
            };

            // Badge pourcentage
            g.fill(x + 6, ty + 1, x + 50, ty + tierH - 3, 0xFF333333);
            // A 1-pixel inset gives the badge a lighter outline around its dark interior.
            g.fill(x + 7, ty + 2, x + 49, ty + tierH - 4, 0xFF222222);

            // 6 slots
            for (int s = 0; s < GaraponBlockEntity.SLOTS_PER_TIER; s++) {
                // Slots are 18 px apart starting at x+53; for example, s=5 gives x+143 to x+161,
                // which fits inside the 176-px panel.
                int sx = x + 53 + s * 18;
                // Each slot is an 18-px light frame around a 16-px dark interior, the size of an
                // item icon.
                g.fill(sx, ty, sx + 18, ty + 18, 0xFF8B8B8B);
                g.fill(sx + 1, ty + 1, sx + 17, ty + 17, 0xFF373737);
            }
        }

        // ── Slots inventaire joueur — 3 rangées ──
        int invY = y + 105;
        // Three rows of nine slots starting at panel y 105; the last row ends at y+159, leaving a
        // 4-px gap before the hotbar at y+163.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Column 8 spans x+151 to x+169, leaving a 7-px margin on each side of the 176-px
                // panel.
                int sx = x + 7 + col * 18;
                int sy = invY + row * 18;
                g.fill(sx, sy, sx + 18, sy + 18, 0xFF8B8B8B);
                g.fill(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF373737);
            }
        }

        // ── Slots hotbar — 1 rangée ──
        int hotbarY = y + 163;
        for (int col = 0; col < 9; col++) {
            int sx = x + 7 + col * 18;
            g.fill(sx, hotbarY, sx + 18, hotbarY + 18, 0xFF8B8B8B);
            g.fill(sx + 1, hotbarY + 1, sx + 17, hotbarY + 17, 0xFF373737);
        }
    }

    /**
     * Vanilla calls this with the pose already translated to the panel origin, so all coordinates
     * here are panel-relative.
     */
    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        // Titre
        g.drawString(this.font, this.title, 8, 5, 0x3F3F3F, false);

        // Labels tiers
        g.drawString(this.font, "⚪ 70%", 10, 22, 0xFFFFFF, true);
        // Each tier label sits at 22+20t, 5 px below that tier's top; the four fixed percentages
        // add up to 100.
        g.drawString(this.font, "🟢 20%", 10, 42, 0x81C784, true);
        g.drawString(this.font, "🔴  8%", 10, 62, 0xEF5350, true);
        g.drawString(this.font, "🟡  2%", 10, 82, 0xFFD700, true);

        // Label inventaire joueur
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0x3F3F3F, false);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // super.render draws the background, then the container and widgets; the tooltip comes
        // last so it is drawn over everything.
        super.render(g, mx, my, pt);
        renderTooltip(g, mx, my);
    }
}
