package com.daldenex.minecoin.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.daldenex.minecoin.item.ScratchTicketItem;
import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.network.PacketClaimScratchReward;
import com.daldenex.minecoin.scratch.ScratchCardData;
import com.daldenex.minecoin.scratch.ScratchSymbol;
import com.daldenex.minecoin.scratch.ScratchType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class ScratchScreen extends Screen {

    private final int slotIndex;
    private final ScratchCardData data;
    private final ScratchType type;

    private int leftPos, topPos;
    private int imageWidth, imageHeight;

    // Clase interna para cada celda interactiva en la GUI
    private static class CellWidget {
        int x, y, width, height;
        boolean isBonus;
        ScratchCardData.ScratchCell cell;
        float progress = 0f; // Progreso de raspado de 0.0 a 1.0
        boolean fullyRevealed = false;

        CellWidget(int x, int y, int width, int height, boolean isBonus, ScratchCardData.ScratchCell cell) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.isBonus = isBonus;
            this.cell = cell;
        }

        /**
         * Edges are inclusive; the cells in each layout are spaced with gaps, so these bounds
         * never overlap.
         */
        boolean contains(double mx, double my) {
            return mx >= x && mx <= x + width && my >= y && my <= y + height;
        }
    }

    private final List<CellWidget> cellWidgets = new ArrayList<>();

    // Control de botón de cobrar
    private Button claimButton;
    private Button scratchAllButton;

    // Control de sonidos de raspado
    private long lastScratchSoundTime = 0;
    private boolean isClaimed = false;

    public ScratchScreen(int slotIndex, ScratchCardData data) {
        super(Component.literal(data.getType().getDisplayName()));
        this.slotIndex = slotIndex;
        this.data = data;
        this.type = data.getType();

        this.imageWidth = type.getGuiWidth();
        this.imageHeight = type.getGuiHeight();
    }

    @Override
    protected void init() {
        super.init();
        // Centres the card, e.g. a 427 px wide screen and a 220 px card give leftPos 103.
        leftPos = (this.width - imageWidth) / 2;
        topPos = (this.height - imageHeight) / 2;

        cellWidgets.clear();

        // Configurar posiciones relativas de las celdas interactivas según el modelo
        if (type == ScratchType.LUCKY_3) {
            // Principales: 3 celdas en fila
            for (int i = 0; i < 3; i++) {
                int cx = leftPos + 18 + (i * 40);
                int cy = topPos + 46;
                cellWidgets.add(new CellWidget(cx, cy, 36, 42, false, data.getMainCells().get(i)));
            }
            // Bonos: 1 celda grande a la derecha
            int bx = leftPos + 150;
            int by = topPos + 46;
            cellWidgets.add(new CellWidget(bx, by, 48, 42, true, data.getBonusCells().get(0)));

        } else if (type == ScratchType.GOLD_RUSH_6) {
            // Principales: 2 filas x 3 columnas
            for (int r = 0; r < 2; r++) {
                for (int c = 0; c < 3; c++) {
                    int idx = r * 3 + c;
                    int cx = leftPos + 16 + (c * 38);
                    int cy = topPos + 44 + (r * 38);
                    cellWidgets.add(new CellWidget(cx, cy, 34, 34, false, data.getMainCells().get(idx)));
                }
            }
            // Bonos: 1 celda grande a la derecha
            int bx = leftPos + 145;
            int by = topPos + 59;
            cellWidgets.add(new CellWidget(bx, by, 56, 42, true, data.getBonusCells().get(0)));

        } else if (type == ScratchType.DIAMOND_ROYAL_9) {
            // Principales: 3x3
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    int idx = r * 3 + c;
                    int cx = leftPos + 15 + (c * 36);
                    int cy = topPos + 43 + (r * 35);
                    cellWidgets.add(new CellWidget(cx, cy, 32, 32, false, data.getMainCells().get(idx)));
                }
            }
            // Super Bonos: 2 celdas a la derecha
            int bx1 = leftPos + 140;
            int by1 = topPos + 74;
            cellWidgets.add(new CellWidget(bx1, by1, 36, 36, true, data.getBonusCells().get(0)));

            int bx2 = leftPos + 182;
            int by2 = topPos + 74;
            cellWidgets.add(new CellWidget(bx2, by2, 36, 36, true, data.getBonusCells().get(1)));
        }

        // Botón Raspar Todo para agilizar
        int btnW = type == ScratchType.DIAMOND_ROYAL_9 ? 94 : 88;
        int btnH = 20;
        int btnY = topPos + (type == ScratchType.LUCKY_3 ? 128 : (type == ScratchType.GOLD_RUSH_6 ? 148 : 168));
        int btnMargin = 16;

        scratchAllButton = Button.builder(Component.literal("⚡ Raspar Todo"), btn -> {
            // Reveals every cell instantly; handleScratch then skips them because they are fully
            // revealed.
            for (CellWidget w : cellWidgets) {
                w.progress = 1.0f;
                w.fullyRevealed = true;
            }
            Minecraft.getInstance().getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.2f));
        }).bounds(leftPos + btnMargin, btnY, btnW, btnH).build();
        addRenderableWidget(scratchAllButton);

        // Botón Cobrar Premios (inhabilitado hasta completar el 100%)
        claimButton = Button.builder(Component.literal("Cobrar"), btn -> claimAndExit())
                .bounds(leftPos + imageWidth - btnMargin - btnW, btnY, btnW, btnH).build();
        claimButton.active = false;
        addRenderableWidget(claimButton);
    }

    private void claimAndExit() {
        // The flag blocks a second claim packet if the button is pressed again before the screen
        // has closed.
        if (isClaimed) return;
        isClaimed = true;

        // Enviar paquete de reclamación al servidor
        ModNetwork.sendToServer(new PacketClaimScratchReward(slotIndex));

        // Reproducir efecto de sonido especial de victoria local
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 1.0f));

        this.onClose();
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        // Raspado si se mantiene presionado el clic izquierdo al mover sobre el área
        if (Minecraft.getInstance().mouseHandler.isLeftPressed()) {
            handleScratch(mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only the left button consumes the drag; other buttons fall through. The scratch itself
        // happens in mouseMoved, which the same movement also reaches, so it counts once.
        if (button == 0) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            handleScratch(mouseX, mouseY);
        }
        // Still passed to super so the buttons receive the click.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void handleScratch(double mouseX, double mouseY) {
        for (CellWidget w : cellWidgets) {
            if (!w.fullyRevealed && w.contains(mouseX, mouseY)) {
                w.progress += 0.08f; // Aumenta progreso
                playScratchSound();

                // Eleven scratch events are needed to reveal a cell: 10 × 0.08 = 0.80 stays below
                // 0.85, while 11 × 0.08 = 0.88 passes and snaps to 1.0.
                if (w.progress >= 0.85f) {
                    w.progress = 1.0f;
                    w.fullyRevealed = true;
                    // Reproducir sonido de revelado de celda
                    Minecraft.getInstance().getSoundManager().play(
                            SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.4f));
                }
            }
        }
    }

    private void playScratchSound() {
        long now = System.currentTimeMillis();
        // Reproducir sonido de grava/raspado cada ~90ms para evitar spam
        if (now - lastScratchSoundTime > 90) {
            lastScratchSoundTime = now;
            float pitch = 0.8f + (float) Math.random() * 0.4f;
            Minecraft.getInstance().getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.GRAVEL_HIT, pitch));
        }
    }

    /**
     * With no cells in the list this returns true, so a card type that init lays out no cells for
     * would enable the claim button at once.
     */
    private boolean areAllScratched() {
        for (CellWidget w : cellWidgets) {
            if (!w.fullyRevealed) return false;
        }
        return true;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // DESACTIVADO: Anula el filtro de desenfoque oscuro por defecto de
        // Minecraft
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderTransparentBackground(g);

        // 1. Renderizado de fondo de la tarjeta base
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        g.blit(type.getGuiTexture(), leftPos, topPos, 0.0f, 0.0f, imageWidth, imageHeight, 256, 256);

        // 2. Títulos y secciones
        String title = type.getDisplayName().toUpperCase(Locale.ROOT);
        int tw = font.width(title);
        g.drawString(font, title, leftPos + (imageWidth - tw) / 2, topPos + 10, type.getAccentColor(), true);

        if (type == ScratchType.LUCKY_3) {
            g.drawString(font, "COINCIDE 3", leftPos + 48, topPos + 33, 0xFFE0E0E0, false);
            g.drawString(font, "BONO", leftPos + 162, topPos + 33, 0xFFFFD700, false);
        } else if (type == ScratchType.GOLD_RUSH_6) {
            g.drawString(font, "ZONA PRINCIPAL", leftPos + 35, topPos + 32, 0xFFE0E0E0, false);
            g.drawString(font, "PEPITA ORO", leftPos + 148, topPos + 32, 0xFFFFD700, false);
        } else if (type == ScratchType.DIAMOND_ROYAL_9) {
            g.drawString(font, "MATRIZ REAL", leftPos + 38, topPos + 31, 0xFFE0E0E0, false);
            g.drawString(font, "SUPER BONOS", leftPos + 148, topPos + 31, 0xFFFFD700, false);
        }

        // 3. Renderizar celdas raspables
        for (CellWidget w : cellWidgets) {
            renderCell(g, w);
        }

        // 4. Animar texto del botón Cobrar cuando esté disponible
        boolean allRevealed = areAllScratched();
        // Recomputed every frame, so the claim button enables on the first frame all cells are
        // revealed, whether by scratching or by the scratch-all button.
        claimButton.active = allRevealed;
        if (allRevealed) {
            long time = System.currentTimeMillis();
            // Flips between the two labels every 400 ms.
            boolean pulse = (time / 400) % 2 == 0;
            claimButton.setMessage(Component.literal(pulse ? "★ ¡COBRAR! ★" : "✔ COBRAR"));
        } else {
            claimButton.setMessage(Component.literal("Cobrar"));
        }

        // 5. Mostrar mensaje tras completar
        String bannerStr;
        if (allRevealed) {
            int totalWon = data.getTotalCreditsWon();
            // The no-prize text shows only when both credits and item rewards are absent; item
            // rewards with zero credits still show the win line with 0.
            if (totalWon <= 0 && data.getRewards().isEmpty()) {
                bannerStr = "§c¡Sin premio esta vez! Prueba de nuevo.";
            } else {
                // Locale.US groups thousands with commas, e.g. 12500 becomes "12,500".
                bannerStr = "¡Ganaste: §6§l" + NumberFormat.getNumberInstance(Locale.US).format(totalWon) + " §eCréditos!";

                // Si contiene boletos extra, informarlo también
                int extraTickets = data.getRewards().stream()
                        .filter(r -> r.getItem() instanceof ScratchTicketItem).mapToInt(r -> r.getCount()).sum();
                if (extraTickets > 0) {
                    bannerStr += " §a(+" + extraTickets + " Boleto" + (extraTickets > 1 ? "s" : "") + ")";
                }
            }
        } else {
            bannerStr = "§e¡Rasca las casillas para descubrir tu premio!";
        }

        // The switch has no default, so adding a ScratchType constant stops this from compiling
        // until it gets a banner offset.
        int bannerY = topPos + switch (type) {
            case LUCKY_3 -> 102;
            case GOLD_RUSH_6 -> 126;
            case DIAMOND_ROYAL_9 -> 152;
        };

        int ww = font.width(bannerStr);
        g.drawString(font, bannerStr, leftPos + (imageWidth - ww) / 2, bannerY, 0xFFFFFFFF, true);

        // 6. Renderizar los botones y el resto de la UI
        super.render(g, mouseX, mouseY, partialTick);
    }

    private void renderCell(GuiGraphics g, CellWidget w) {
        // Clips the revealed content and the silver layer to the cell so scaled icons or prize
        // text cannot bleed into neighbouring cells.
        g.enableScissor(w.x, w.y, w.x + w.width, w.y + w.height);

        // 1. Fondo del CONTENIDO (el símbolo secreto)
        if (w.progress > 0) {
            // Fondo interior oscuro sólido; verde oscuro si la celda es ganadora
            int bgCol = w.fullyRevealed && w.cell.isWinning() ? 0xFF2A4D1A : 0xFF1E2028;
            g.fill(w.x, w.y, w.x + w.width, w.y + w.height, bgCol);

            // Dibujar símbolo ampliado en celdas grandes (x1.3 o x1)
            ScratchSymbol sym = w.cell.getSymbol();
            String icon = sym.getIcon();
            int iconW = font.width(icon);

            g.pose().pushPose();
            // Cells 36 px or wider (LUCKY_3 main cells and all bonus cells) get the 1.3 icon;
            // GOLD_RUSH_6 main cells at 34 and DIAMOND_ROYAL_9 main cells at 32 stay at 1.0.
            float scale = w.width >= 36 ? 1.3f : 1.0f;
            g.pose().translate(w.x + (w.width - iconW * scale) / 2.0f, w.y + 3, 0);
            g.pose().scale(scale, scale, 1.0f);
            g.drawString(font, icon, 0, 0, sym.getColor(), false);
            g.pose().popPose();

            // Dibujar texto (Premio del símbolo) pequeñito y centrado en la parte inferior
            String prize = w.cell.getPrizeText();
            // Kept at least 1 so a zero-width text cannot make the scale divide by zero.
            int pw = Math.max(1, font.width(prize));
            float maxTextWidth = w.width - 2.0f;
            // The prize text scale is capped at 0.6 and shrunk further to fit within 2 px of the
            // cell width, e.g. cell width 32 and text width 60 gives 30 / 60 = 0.5.
            float pScale = Math.min(0.6f, maxTextWidth / pw);

            g.pose().pushPose();
            g.pose().translate(w.x + (w.width - pw * pScale) / 2.0f, w.y + w.height - 8.0f * pScale - 2.0f, 0);
            g.pose().scale(pScale, pScale, 1.0f);
            g.drawString(font, prize, 0, 0, w.fullyRevealed && w.cell.isWinning() ? 0xFFFFD700 : 0xFFAAAAAA, false);
            g.pose().popPose();
        }

        // 2. Capa de RASPADURA (plateada, se desvanece con el progreso)
        if (!w.fullyRevealed) {
            float remain = 1.0f - w.progress;
            // Opacity follows the remaining cover, e.g. progress 0.4 leaves alpha 0.6 × 255 = 153.
            int alpha = Math.min(255, (int) (remain * 255));

            // Color de base plateado saturado
            int silverCol = (alpha << 24) | 0xB8B8B8;
            int darkSilver = (alpha << 24) | 0x787878;

            // Cubrir con capa sólida de metal raspado
            g.fill(w.x, w.y, w.x + w.width, w.y + w.height, silverCol);

            // Trama de rayas horizontales plateadas (scratch-off)
            for (int line = 2; line < w.height - 2; line += 4) {
                g.fill(w.x + 2, w.y + line, w.x + w.width - 2, w.y + line + 1, darkSilver);
            }

            // Símbolo de pregunta en el medio mientras quede más de la mitad por raspar
            if (w.progress < 0.5f) {
                String q = "?";
                int qw = font.width(q);
                int qCol = (alpha << 24) | 0x333333;
                g.drawString(font, q, w.x + (w.width - qw) / 2, w.y + (w.height - 8) / 2, qCol, false);
            }
        }

        g.disableScissor();

        // Borde alrededor de la celda para que no se pierda en fondos
        // similares
        if (w.cell.isWinning() && w.fullyRevealed) {
            g.renderOutline(w.x - 1, w.y - 1, w.width + 2, w.height + 2, 0xFFFFD700); // Borde dorado si es
                                                                                      // ganadora
        } else {
            g.renderOutline(w.x, w.y, w.width, w.height, 0xFF444444); // Borde sutil grisáceo
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the card is open.
        return false;
    }
}
