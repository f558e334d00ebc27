/*
 * Shows a client-side board with two paged tabs, player bounties and server missions with this
 * player's progress, plus a modal for publishing a bounty or listing the bounties this player may
 * withdraw. All view state lives in fields: the tab, the page indexes, the modal flag and the
 * modal mode. Every button that changes that state calls init() again, which clears and rebuilds
 * the widgets from those fields. Widget placement in the init methods and drawing in the render
 * methods repeat the same coordinate formulas and must stay in step. Actions go to the server as
 * ModNetwork packets, and the screen then closes because its own lists are never refreshed.
 */
package com.daldenex.minecoin.bounty.client;

import com.daldenex.minecoin.bounty.PlayerBounty;
import com.daldenex.minecoin.bounty.PlayerMissionProgress;
import com.daldenex.minecoin.bounty.ServerMission;
import com.daldenex.minecoin.bounty.network.PacketClaimMissionReward;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;

public class BountyBoardScreen extends Screen {

    /**
     * Picks which init and render path runs. The value survives each init() rebuild because it is
     * a field.
     */
    public enum Tab { WANTED_PVP, SERVER_MISSIONS }
    
    /**
     * Both lists are copied in the constructor, so later changes to the caller's lists don't reach
     * the screen.
     */
    private final List<PlayerBounty> bounties;
    private final List<ServerMission> missions;
    /**
     * Progress keyed by mission id, so each card finds its entry directly. If the input repeats an
     * id, the later entry replaces the earlier one.
     */
    private final Map<String, PlayerMissionProgress> progressMap = new HashMap<>();
    
    private Tab currentTab = Tab.WANTED_PVP;
    /**
     * Zero-based page indexes with three cards per page. They are fields so a rebuild keeps the
     * player on the same page.
     */
    private int pvpPage = 0;
    private int missionPage = 0;
    
    // Layout properties
    private int leftPos;
    /**
     * Recomputed in every init() to center the 286x224 panel. For example, a width of 400 gives
     * leftPos = (400 - 286) / 2 = 57.
     */
    private int topPos;
    private final int imageWidth = 286;
    private final int imageHeight = 224;

    // Creation Modal Fields
    private boolean showBountyModal = false;
    public enum ModalMode { CREATE, DECREED }
    /**
     * CREATE shows the publish form; DECREED lists withdrawable bounties two per page, indexed by
     * decreedPage.
     */
    private ModalMode modalMode = ModalMode.CREATE;
    private int decreedPage = 0;
    /**
     * These boxes are created anew each time init() builds the CREATE form, so typed text is reset
     * to the defaults after any rebuild, such as switching modal tabs.
     */
    private EditBox targetPlayerBox;
    private EditBox copperBox;
    private EditBox silverBox;
    private EditBox goldBox;

    /**
     * Keeps only the latest progress per mission id, for the lookups done by the mission tab's
     * init and render code.
     */
    public BountyBoardScreen(List<PlayerBounty> bounties, List<ServerMission> missions, List<PlayerMissionProgress> progress) {
        super(Component.literal("Tablón de Contratos"));
        this.bounties = new ArrayList<>(bounties);
        this.missions = new ArrayList<>(missions);
        for (PlayerMissionProgress p : progress) {
            progressMap.put(p.getMissionId(), p);
        }
    }

    /**
     * Runs when the screen opens and again after every state change. clearWidgets() is needed
     * because the manual this.init() calls would otherwise stack duplicate buttons on top of the
     * old ones.
     */
    @Override
    protected void init() {
        super.init();
        this.leftPos = (this.width - imageWidth) / 2;
        this.topPos = (this.height - imageHeight) / 2;

        this.clearWidgets();

        // While the modal is open, only its widgets exist. Returning early keeps the tab, close
        // and page buttons out of reach behind it.
        if (showBountyModal) {
            initBountyModal();
            return;
        }

        // Tab navigation buttons
        int tabY = topPos + 7;
        // The active tab's label gets the highlighted formatting and the inactive one the grey
        // formatting. The label is fixed at build time, which is why switching tabs must rebuild.
        addRenderableWidget(Button.builder(Component.literal(currentTab == Tab.WANTED_PVP ? "§6§l☠ Se Busca" : "§7☠ Se Busca"), (btn) -> {
            currentTab = Tab.WANTED_PVP;
            this.init();
            playTabSound();
        }).bounds(leftPos + 10, tabY, 90, 16).build());

        addRenderableWidget(Button.builder(Component.literal(currentTab == Tab.SERVER_MISSIONS ? "§6§l📜 Misiones" : "§7📜 Misiones"), (btn) -> {
            currentTab = Tab.SERVER_MISSIONS;
            this.init();
            playTabSound();
        }).bounds(leftPos + 104, tabY, 94, 16).build());

        // Close X button
        addRenderableWidget(Button.builder(Component.literal("✕"), (btn) -> this.onClose())
            .bounds(leftPos + imageWidth - 22, tabY, 15, 16).build());

        // Tab Specific controls
        switch (currentTab) {
            // Adds the per-card buttons for the visible page. The matching cards are drawn later
            // by renderPvpTab or renderMissionsTab.
            case WANTED_PVP -> initPvpTab();
            case SERVER_MISSIONS -> initMissionsTab();
        }
    }

    /**
     * Builds only clickable widgets for the bounty tab. The card visuals come from renderPvpTab,
     * which uses the same cardY formula so each withdraw button lands inside its card.
     */
    private void initPvpTab() {
        int navY = topPos + 198;
        addRenderableWidget(Button.builder(Component.literal("◀"), (btn) -> {
            if (pvpPage > 0) { pvpPage--; this.init(); playTabSound(); }
        }).bounds(leftPos + 12, navY, 20, 17).build());

        addRenderableWidget(Button.builder(Component.literal("▶"), (btn) -> {
            // Moves forward only while items exist past the current page. For example, with 7
            // bounties on page 1, (1 + 1) * 3 = 6 < 7, so page 2 opens and shows index 6 alone.
            if ((pvpPage + 1) * 3 < bounties.size()) { pvpPage++; this.init(); playTabSound(); }
        }).bounds(leftPos + 36, navY, 20, 17).build());

        // Card i on page p shows bounty p * 3 + i, and the loop stops early on the last, partly
        // filled page.
        int startIndex = pvpPage * 3;
        for (int i = 0; i < 3; i++) {
            int idx = startIndex + i;
            if (idx >= bounties.size()) break;
            PlayerBounty b = bounties.get(idx);
            
            int cardY = topPos + 46 + i * 48;
            // The withdraw button appears only for the bounty's issuer or a player holding
            // permission level 2, the same rule getMyBounties uses. Without a local player, no
            // button appears.
            if (net.minecraft.client.Minecraft.getInstance().player != null && 
                (b.issuerUUID().equals(net.minecraft.client.Minecraft.getInstance().player.getUUID()) || net.minecraft.client.Minecraft.getInstance().player.hasPermissions(2))) {
                addRenderableWidget(Button.builder(Component.literal("✕ Retirar"), (btn) -> {
                    // Identifies the bounty by its target's UUID. Closing afterwards avoids
                    // showing a list that still holds the withdrawn bounty.
                    com.daldenex.minecoin.network.ModNetwork.sendToServer(new com.daldenex.minecoin.bounty.network.PacketCancelPlayerBounty(b.targetUUID()));
                    onClose();
                }).bounds(leftPos + 214, cardY + 22, 54, 16).build());
            }
        }

        // Publicar action button at bottom
        addRenderableWidget(Button.builder(Component.literal("➕ Publicar Recompensa"), (btn) -> {
            // Always opens in CREATE mode, whatever mode the modal last had.
            showBountyModal = true;
            modalMode = ModalMode.CREATE;
            this.init();
            playTabSound();
        }).bounds(leftPos + 122, navY, 152, 17).build());
    }

    /**
     * Returns the bounties this player issued, or every bounty when the player has permission
     * level 2. With no local player it returns an empty list. It is rebuilt on each call from the
     * same ordered list, so the indexes used in initBountyModal and renderBountyModal point to the
     * same entries.
     */
    private List<PlayerBounty> getMyBounties() {
        if (net.minecraft.client.Minecraft.getInstance().player == null) return Collections.emptyList();
        UUID myUUID = net.minecraft.client.Minecraft.getInstance().player.getUUID();
        boolean isOp = net.minecraft.client.Minecraft.getInstance().player.hasPermissions(2);
        List<PlayerBounty> list = new ArrayList<>();
        for (PlayerBounty b : bounties) {
            if (b.issuerUUID().equals(myUUID) || isOp) {
                list.add(b);
            }
        }
        return list;
    }

    /**
     * The modal is centered in the panel. modalX = leftPos + (286 - 244) / 2 = leftPos + 21 and
     * modalY = topPos + (224 - 156) / 2 = topPos + 34. renderBountyModal and
     * renderBountyModalOverlays repeat these numbers.
     */
    private void initBountyModal() {
        int modalW = 244;
        int modalH = 156;
        int modalX = leftPos + (imageWidth - modalW) / 2;
        int modalY = topPos + (imageHeight - modalH) / 2;
        
        // Tab buttons inside modal
        List<PlayerBounty> myBounties = getMyBounties();
        addRenderableWidget(Button.builder(Component.literal(modalMode == ModalMode.CREATE ? "§6§l➕ Publicar" : "§7➕ Publicar"), (btn) -> {
            modalMode = ModalMode.CREATE;
            this.init();
            playTabSound();
        }).bounds(modalX + 12, modalY + 6, 96, 15).build());

        // The label shows how many bounties the player can withdraw, counted when the modal is
        // built.
        addRenderableWidget(Button.builder(Component.literal(modalMode == ModalMode.DECREED ? "§6§l📜 Decretadas (" + myBounties.size() + ")" : "§7📜 Decretadas (" + myBounties.size() + ")"), (btn) -> {
            modalMode = ModalMode.DECREED;
            this.init();
            playTabSound();
        }).bounds(modalX + 112, modalY + 6, 120, 15).build());

        if (modalMode == ModalMode.DECREED) {
            // Two cards per page. Page 1 shows myBounties indexes 2 and 3.
            int startIndex = decreedPage * 2;
            for (int i = 0; i < 2; i++) {
                int idx = startIndex + i;
                if (idx >= myBounties.size()) break;
                PlayerBounty b = myBounties.get(idx);
                
                int cardY = modalY + 34 + i * 44;
                // Each withdraw button sits at the right edge of the card that renderBountyModal
                // draws at the same cardY.
                addRenderableWidget(Button.builder(Component.literal("✕ Retirar"), (btn) -> {
                    com.daldenex.minecoin.network.ModNetwork.sendToServer(new com.daldenex.minecoin.bounty.network.PacketCancelPlayerBounty(b.targetUUID()));
                    onClose();
                }).bounds(modalX + modalW - 80, cardY + 12, 64, 16).build());
            }

            // Nav buttons at bottom
            int btnY = modalY + 126;
            addRenderableWidget(Button.builder(Component.literal("◀"), (btn) -> {
                if (decreedPage > 0) { decreedPage--; this.init(); playTabSound(); }
            }).bounds(modalX + 16, btnY, 20, 16).build());

            addRenderableWidget(Button.builder(Component.literal("▶"), (btn) -> {
                // For example, 3 entries on page 0 give (0 + 1) * 2 = 2 < 3, so page 1 opens with
                // the third entry.
                if ((decreedPage + 1) * 2 < myBounties.size()) { decreedPage++; this.init(); playTabSound(); }
            }).bounds(modalX + 40, btnY, 20, 16).build());

            addRenderableWidget(Button.builder(Component.literal("✕ Cerrar"), (btn) -> {
                showBountyModal = false;
                this.init();
                playTabSound();
            }).bounds(modalX + modalW - 76, btnY, 60, 16).build());
            // Ends here so the create form's fields and buttons are not built in DECREED mode.
            return;
        }

        // Player Target Name Input
        targetPlayerBox = new EditBox(this.font, modalX + 16, modalY + 40, modalW - 32, 16, Component.literal("Jugador"));
        targetPlayerBox.setHint(Component.literal("Nombre exacto del jugador"));
        addRenderableWidget(targetPlayerBox);

        // Coin Denomination input boxes
        int coinBoxW = 60;
        int coinBoxH = 16;
        int startCoinX = modalX + 16;
        int coinY = modalY + 80;

        // Gold, silver and copper sit left to right, 76 px apart. renderBountyModal places its
        // labels and renderBountyModalOverlays its outlines at the same offsets.
        goldBox = new EditBox(this.font, startCoinX, coinY, coinBoxW, coinBoxH, Component.literal("Oro"));
        goldBox.setValue("0");
        addRenderableWidget(goldBox);

        silverBox = new EditBox(this.font, startCoinX + 76, coinY, coinBoxW, coinBoxH, Component.literal("Plata"));
        // The form starts at 0 gold, 5 silver and 0 copper, a total of 50 in the modal's preview.
        silverBox.setValue("5");
        addRenderableWidget(silverBox);

        copperBox = new EditBox(this.font, startCoinX + 152, coinY, coinBoxW, coinBoxH, Component.literal("Cobre"));
        copperBox.setValue("0");
        addRenderableWidget(copperBox);

        // Publish button
        int btnW = 100;
        int btnY = modalY + 124;
        // Sends nothing unless a name was typed and at least one amount is positive. parseIntSafe
        // turns text such as "abc" or "-3" into 0, so 0/0/0 or "-1"/"x"/"" leave the modal open
        // with no feedback.
        addRenderableWidget(Button.builder(Component.literal("✔ Publicar"), (btn) -> {
            String target = targetPlayerBox.getValue().trim();
            if (target.isEmpty()) return;
            int g = parseIntSafe(goldBox.getValue());
            int s = parseIntSafe(silverBox.getValue());
            int c = parseIntSafe(copperBox.getValue());
            if (g <= 0 && s <= 0 && c <= 0) return;
            
            // The packet takes the amounts as copper, silver, gold, the reverse of the on-screen
            // order.
            com.daldenex.minecoin.network.ModNetwork.sendToServer(new com.daldenex.minecoin.bounty.network.PacketCreatePlayerBounty(
                java.util.UUID.nameUUIDFromBytes(target.getBytes()), // UUID derived from the typed name
                target,
                c, s, g
            ));
            // The flag is cleared before closing, so a reopened screen instance starts on the
            // board.
            showBountyModal = false;
            this.onClose();
        }).bounds(modalX + 16, btnY, btnW, 18).build());

        // Cancel button
        addRenderableWidget(Button.builder(Component.literal("✕ Cancelar"), (btn) -> {
            // Returns to the board tab without sending anything. Typed values are discarded
            // because the boxes are rebuilt next time.
            showBountyModal = false;
            this.init();
            playTabSound();
        }).bounds(modalX + 128, btnY, btnW, 18).build());
    }

    /**
     * Works like initPvpTab, but the only per-card widget is a claim button, and it appears only
     * when the mission is ready to claim.
     */
    private void initMissionsTab() {
        int navY = topPos + 198;
        addRenderableWidget(Button.builder(Component.literal("◀"), (btn) -> {
            if (missionPage > 0) { missionPage--; this.init(); playTabSound(); }
        }).bounds(leftPos + 12, navY, 20, 17).build());

        addRenderableWidget(Button.builder(Component.literal("▶"), (btn) -> {
            if ((missionPage + 1) * 3 < missions.size()) { missionPage++; this.init(); playTabSound(); }
        }).bounds(leftPos + 36, navY, 20, 17).build());

        int startIndex = missionPage * 3;
        for (int i = 0; i < 3; i++) {
            int idx = startIndex + i;
            if (idx >= missions.size()) break;
            ServerMission mission = missions.get(idx);
            
            // A mission with no progress entry counts as 0 done and not claimed.
            PlayerMissionProgress p = progressMap.get(mission.id());
            int count = p != null ? p.getCurrentCount() : 0;
            boolean claimed = p != null && p.isClaimed();
            // For example, a target of 10 and a count of 12, not yet claimed, shows the button. A
            // claimed mission never shows it again.
            boolean canClaim = count >= mission.targetCount() && !claimed;
            
            int cardY = topPos + 46 + i * 48;
            if (canClaim) {
                addRenderableWidget(Button.builder(Component.literal("★ RECLAMAR"), (btn) -> {
                    // Sends only the mission id, then closes because the local progress map is
                    // never updated.
                    com.daldenex.minecoin.network.ModNetwork.sendToServer(new PacketClaimMissionReward(mission.id()));
                    onClose();
                }).bounds(leftPos + 195, cardY + 23, 70, 16).build());
            }
        }
    }

    /**
     * Returning false keeps the game running while the board is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * Left empty so the only dimming is the single pass that render() draws first.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Background is drawn in render()
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.renderTransparentBackground(g);

        // The board panel is drawn before super.render(), so the widgets appear on top of the
        // custom frame and cards.
        if (!showBountyModal) {
            // Board frame
            g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xF513151D);
            g.fill(leftPos + 1, topPos + 1, leftPos + imageWidth - 1, topPos + imageHeight - 1, 0xFF191C25); // Inner background
            
            g.renderOutline(leftPos, topPos, imageWidth, imageHeight, 0xFF3D4456); // Outer border
            g.renderOutline(leftPos + 2, topPos + 2, imageWidth - 4, imageHeight - 4, 0xFF242732); // Inner border

            // Render divider line
            g.fill(leftPos + 8, topPos + 26, leftPos + imageWidth - 8, topPos + 27, 0xFF353B4B);

            // Tab contents
            switch (currentTab) {
                case WANTED_PVP -> renderPvpTab(g, mouseX, mouseY);
                case SERVER_MISSIONS -> renderMissionsTab(g, mouseX, mouseY);
            }

            super.render(g, mouseX, mouseY, partialTick);
        } else {
            // In modal mode the board panel is skipped entirely. The modal frame goes first, then
            // the widgets, then the outlines and total, which must sit above the edit boxes.
            renderBountyModal(g, mouseX, mouseY);
            super.render(g, mouseX, mouseY, partialTick);
            // Custom layered overlays for modal inputs outlines
            renderBountyModalOverlays(g, mouseX, mouseY);
        }
    }

    private void renderPvpTab(GuiGraphics g, int mouseX, int mouseY) {
        // Tab heading
        g.drawString(this.font, "§e§l☠ RECOMPENSAS PVP - LOS MÁS BUSCADOS", leftPos + 14, topPos + 32, 0xFFFFAA00);
        
        // Render page count
        int totalPages = Math.max(1, (bounties.size() + 2) / 3);
        g.drawString(this.font, "§7Pág. " + (pvpPage + 1) + "/" + totalPages, leftPos + 62, topPos + 202, 0xFFAAAAAA);

        // Draws a placeholder box instead of cards and skips the card loop.
        if (bounties.isEmpty()) {
            int emptyW = 244;
            int emptyH = 74;
            int emptyX = leftPos + (imageWidth - emptyW) / 2;
            int emptyY = topPos + 66;
            
            // Empty state backdrop
            g.fill(emptyX, emptyY, emptyX + emptyW, emptyY + emptyH, 0xFF1E212B);
            g.renderOutline(emptyX, emptyY, emptyW, emptyH, 0xFF383E4E);

            g.drawCenteredString(this.font, "§c§l☠ ¡SIN RECOMPENSAS ACTIVAS!", emptyX + emptyW/2, emptyY + 14, 0xFFFF5555);
            g.drawCenteredString(this.font, "§7No hay precio sobre ningún jugador por ahora.", emptyX + emptyW/2, emptyY + 32, 0xFFAAAAAA);
            g.drawCenteredString(this.font, "§8¡Sé el primero en contratar un cazarrecompensas!", emptyX + emptyW/2, emptyY + 48, 0xFF888888);
            return;
        }

        // Uses the same index and cardY formulas as initPvpTab, so each drawn card lines up with
        // its withdraw button.
        int startIndex = pvpPage * 3;
        for (int i = 0; i < 3; i++) {
            int idx = startIndex + i;
            if (idx >= bounties.size()) break;
            
            PlayerBounty b = bounties.get(idx);
            int cardY = topPos + 46 + i * 48;
            
            // Card frame
            g.fill(leftPos + 12, cardY, leftPos + 12 + (imageWidth - 24), cardY + 44, 0xFF21242F);
            g.renderOutline(leftPos + 12, cardY, imageWidth - 24, 44, 0xFF383E4E);

            // Bounty Skull / Seal graphic
            int sealX = leftPos + 16;
            int sealY = cardY + 6;
            g.fill(sealX, sealY, sealX + 32, sealY + 32, 0xFF14161C);
            g.renderOutline(sealX, sealY, 32, 32, 0xFF882222); // Dark red seal

            g.drawCenteredString(this.font, "☠", sealX + 16, cardY + 17, 0xFFFF5555);

            // Player Name
            g.drawString(this.font, "§c§l" + b.targetName(), leftPos + 54, cardY + 8, 0xFFFFFFFF);
            g.drawString(this.font, "§7Contratista: §e" + b.issuerName(), leftPos + 54, cardY + 20, 0xFFAAAAAA);
            
            // Reward details
            String rewardStr = (b.rewardGold() > 0 ? "§6" + b.rewardGold() + "O " : "") +
                               (b.rewardSilver() > 0 ? "§f" + b.rewardSilver() + "P " : "") +
                               (b.rewardCopper() > 0 ? "§c" + b.rewardCopper() + "C" : "");
            g.drawString(this.font, "§6Botín: " + rewardStr + " §8(§e" + b.getTotalValueInCoins() + " 🪙§8)", leftPos + 54, cardY + 31, 0xFFFFAA00);
        }
    }

    private void renderMissionsTab(GuiGraphics g, int mouseX, int mouseY) {
        // Tab heading
        g.drawString(this.font, "§e§l📜 TABLÓN DE MISIONES Y CONTRATOS", leftPos + 14, topPos + 32, 0xFFFFAA00);
        
        // Pagination status
        int totalPages = Math.max(1, (missions.size() + 2) / 3);
        g.drawString(this.font, "§7Pág. " + (missionPage + 1) + "/" + totalPages, leftPos + 62, topPos + 202, 0xFFAAAAAA);

        if (missions.isEmpty()) {
            int emptyW = 244;
            int emptyH = 74;
            int emptyX = leftPos + (imageWidth - emptyW) / 2;
            int emptyY = topPos + 66;
            
            // Empty state backdrop
            g.fill(emptyX, emptyY, emptyX + emptyW, emptyY + emptyH, 0xFF1E212B);
            g.renderOutline(emptyX, emptyY, emptyW, emptyH, 0xFF383E4E);

            g.drawCenteredString(this.font, "§e§l📜 ¡SIN MISIONES DISPONIBLES!", emptyX + emptyW/2, emptyY + 18, 0xFFFFAA00);
            g.drawCenteredString(this.font, "§7Los administradores pueden publicar nuevas misiones.", emptyX + emptyW/2, emptyY + 38, 0xFFAAAAAA);
            return;
        }

        int startIndex = missionPage * 3;
        for (int i = 0; i < 3; i++) {
            int idx = startIndex + i;
            if (idx >= missions.size()) break;
            
            ServerMission mission = missions.get(idx);
            PlayerMissionProgress p = progressMap.get(mission.id());
            int count = p != null ? p.getCurrentCount() : 0;
            boolean claimed = p != null && p.isClaimed();
            // Completion ignores whether the reward was claimed. It switches the card border and
            // the bar fill to their completed colours.
            boolean completed = count >= mission.targetCount();
            
            int cardY = topPos + 46 + i * 48;
            int cardW = imageWidth - 24;
            
            // Mission card
            g.fill(leftPos + 12, cardY, leftPos + 12 + cardW, cardY + 44, 0xFF21242F);
            g.renderOutline(leftPos + 12, cardY, cardW, 44, completed ? 0xFF2E6B3A : 0xFF383E4E);

            // Frequency badge
            String freqBadge = switch (mission.frequency()) {
                case DAILY -> "§b[DIARIA]";
                case WEEKLY -> "§d[SEMANAL]";
                case ONCE -> "§6[ÚNICA]";
            };
            
            // Title
            g.drawString(this.font, "§e§l" + mission.title() + " " + freqBadge, leftPos + 18, cardY + 5, 0xFFFFFFFF);

            // Description
            String targetName = getTargetDisplayName(mission.type(), mission.targetKey());
            // Any type other than KILL_ENTITY gets the mining label.
            String action = mission.type() == ServerMission.MissionType.KILL_ENTITY ? "⚔ Cazar: " : "⛏ Extraer: ";
            String descLine = action + "§f" + targetName + " §8• " + mission.description();
            // A line wider than 246 px is cut to 238 px and "..." is added, which keeps the text
            // inside the card.
            if (this.font.width(descLine) > 246) {
                descLine = this.font.plainSubstrByWidth(descLine, 238) + "...";
            }
            g.drawString(this.font, descLine, leftPos + 18, cardY + 16, 0xFFAAAAAA);

            // Progress bar
            int barX = leftPos + 18;
            int barY = cardY + 28;
            int barW = 55;
            int barH = 8;
            g.fill(barX, barY, barX + barW, barY + barH, 0xFF14161C);
            g.renderOutline(barX, barY, barW, barH, 0xFF383E4E);

            // Math.max(1, ...) avoids dividing by zero when the target is 0, and Math.min caps the
            // bar at full. For example, 3 of 4 gives 0.75, so fillW = (55 - 2) * 0.75 = 39 after
            // truncation.
            float ratio = Math.min(1.0f, (float) count / Math.max(1, mission.targetCount()));
            int fillW = (int) ((barW - 2) * ratio);
            // Skips the fill when the truncated width is 0, as with no progress.
            if (fillW > 0) {
                g.fill(barX + 1, barY + 1, barX + 1 + fillW, barY + barH - 1, completed ? 0xFF38B000 : 0xFFE09F3E);
            }
            // The shown count is capped at the target, so 12 of 10 reads "10/10".
            g.drawString(this.font, "§f" + Math.min(count, mission.targetCount()) + "/" + mission.targetCount(), barX + barW + 4, barY, 0xFFFFFFFF);

            // Reward text string
            String rewardStr = (mission.rewardGold() > 0 ? "§6" + mission.rewardGold() + "O " : "") +
                               (mission.rewardSilver() > 0 ? "§f" + mission.rewardSilver() + "P " : "") +
                               (mission.rewardCopper() > 0 ? "§c" + mission.rewardCopper() + "C" : "");
            g.drawString(this.font, "§6Premio: " + rewardStr, leftPos + 118, barY, 0xFFFFAA00);

            // Status text string
            if (claimed) {
                g.drawString(this.font, "§a✔ Cobrado", leftPos + 204, barY, 0xFF55FF55);
            } else if (!completed) {
                g.drawString(this.font, "§8En curso...", leftPos + 204, barY, 0xFF888888);
            }
        }
    }

    /**
     * Draws the modal backdrop and whatever the mode needs besides widgets. CREATE gets field
     * labels; DECREED gets the bounty cards, or an empty-state message when the list is empty.
     */
    private void renderBountyModal(GuiGraphics g, int mouseX, int mouseY) {
        // Dim the whole background around modal
        g.fill(0, 0, width, height, 0xD0000000);

        int modalW = 244;
        int modalH = 156;
        int modalX = leftPos + (imageWidth - modalW) / 2;
        int modalY = topPos + (imageHeight - modalH) / 2;

        // Modal Frame border
        g.fill(modalX - 1, modalY - 1, modalX + modalW + 1, modalY + modalH + 1, 0xFF0D0F14);
        g.fill(modalX, modalY, modalX + modalW, modalY + modalH, 0xFF1B1E27);
        g.renderOutline(modalX, modalY, modalW, modalH, 0xFFD4A017);
        
        // Modal contents
        g.fill(modalX + 6, modalY + 24, modalX + modalW - 6, modalY + 25, 0xFF353B4B);

        if (modalMode == ModalMode.CREATE) {
            g.drawString(this.font, "§eJugador Objetivo:", modalX + 16, modalY + 29, 0xFFFFFFFF);
            g.drawString(this.font, "§eMonto de la Recompensa:", modalX + 16, modalY + 59, 0xFFFFFFFF);

            int startCoinX = modalX + 16;
            int coinY = modalY + 80;
            
            g.drawString(this.font, "§6● Oro", startCoinX + 2, coinY - 10, 0xFFFFAA00);
            g.drawString(this.font, "§f● Plata", startCoinX + 78, coinY - 10, 0xFFFFFFFF);
            g.drawString(this.font, "§c● Cobre", startCoinX + 154, coinY - 10, 0xFFFF8888);
        } else {
            // Calls getMyBounties again, so the cards stay in the same order as the withdraw
            // buttons built in initBountyModal.
            List<PlayerBounty> myBounties = getMyBounties();
            if (myBounties.isEmpty()) {
                g.drawCenteredString(this.font, "§7No tienes recompensas decretadas activas.", modalX + modalW/2, modalY + 60, 0xFFAAAAAA);
                g.drawCenteredString(this.font, "§8Usa 'Publicar' para poner precio a un rival.", modalX + modalW/2, modalY + 76, 0xFF888888);
            } else {
                int startIndex = decreedPage * 2;
                for (int i = 0; i < 2; i++) {
                    int idx = startIndex + i;
                    if (idx >= myBounties.size()) break;
                    PlayerBounty b = myBounties.get(idx);

                    int cardY = modalY + 34 + i * 44;
                    g.fill(modalX + 12, cardY, modalX + modalW - 12, cardY + 40, 0xFF21242F);
                    g.renderOutline(modalX + 12, cardY, modalW - 24, 40, 0xFF383E4E);
                    
                    g.drawString(this.font, "§c§l" + b.targetName(), modalX + 18, cardY + 7, 0xFFFFFFFF);
                    String rewardStr = (b.rewardGold() > 0 ? "§6" + b.rewardGold() + "O " : "") +
                                       (b.rewardSilver() > 0 ? "§f" + b.rewardSilver() + "P " : "") +
                                       (b.rewardCopper() > 0 ? "§c" + b.rewardCopper() + "C" : "");
                    g.drawString(this.font, "§6Botín: " + rewardStr + " §8(§e" + b.getTotalValueInCoins() + " 🪙§8)", modalX + 18, cardY + 21, 0xFFFFAA00);
                }
                // Rounds up for two per page. 3 entries give (3 + 1) / 2 = 2 pages.
                int totalPages = Math.max(1, (myBounties.size() + 1) / 2);
                g.drawString(this.font, "§7Pág " + (decreedPage + 1) + "/" + totalPages, modalX + 66, modalY + 130, 0xFFAAAAAA);
            }
        }
    }

    /**
     * Runs after super.render(), so these outlines, 1 px outside each coin box, and the live total
     * are drawn over the widgets. DECREED mode has none.
     */
    private void renderBountyModalOverlays(GuiGraphics g, int mouseX, int mouseY) {
        if (modalMode != ModalMode.CREATE) return;
        int modalW = 244;
        int modalH = 156;
        int modalX = leftPos + (imageWidth - modalW) / 2;
        int modalY = topPos + (imageHeight - modalH) / 2;

        int coinBoxW = 60;
        int coinBoxH = 16;
        int startCoinX = modalX + 16;
        int coinY = modalY + 80;

        // Outlines around the coin input boxes
        g.renderOutline(startCoinX - 1, coinY - 1, coinBoxW + 2, coinBoxH + 2, 0xFFFFAA00);
        g.renderOutline(startCoinX + 76 - 1, coinY - 1, coinBoxW + 2, coinBoxH + 2, 0xFFAAAAAA);
        g.renderOutline(startCoinX + 152 - 1, coinY - 1, coinBoxW + 2, coinBoxH + 2, 0xFFCC7744);

        // Total value of the entered coins
        int gC = parseIntSafe(goldBox != null ? goldBox.getValue() : "0");
        int sC = parseIntSafe(silverBox != null ? silverBox.getValue() : "0");
        int cC = parseIntSafe(copperBox != null ? copperBox.getValue() : "0");
        // Counts 100 per gold and 10 per silver. The defaults 0/5/0 give 0 + 50 + 0 = 50, and
        // 1/2/3 give 123.
        int total = (gC * 100) + (sC * 10) + cC;

        g.drawCenteredString(this.font, "§7Valor Total: §6" + total + " 🪙", modalX + modalW/2, modalY + 106, 0xFFFFAA00);
    }

    /**
     * Resolves a mission target to the name shown on its card. Entity and block ids are looked up
     * in the built-in registries; anything not found, or any other mission type, falls back to the
     * id's path. For example, an unknown "minecraft:zombie" shows as "zombie".
     */
    private String getTargetDisplayName(ServerMission.MissionType type, ResourceLocation key) {
        if (type == ServerMission.MissionType.KILL_ENTITY) {
            Optional<EntityType<?>> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(key);
            if (entityType.isPresent()) {
                return entityType.get().getDescription().getString();
            }
        } else if (type == ServerMission.MissionType.MINE_BLOCK) {
            return BuiltInRegistries.BLOCK.getOptional(key)
                .map(b -> b.getName().getString())
                .orElse(key.getPath());
        }
        return key.getPath();
    }

    /**
     * Plays the UI page-turn sound used after tab, page and modal changes.
     */
    private void playTabSound() {
        Minecraft.getInstance().getSoundManager().play(
            SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0f));
    }

    /**
     * Trims and parses the text and clamps negatives to 0. Any exception, such as empty text,
     * non-digits or a value out of int range, also gives 0, so callers never see a negative or a
     * failure.
     */
    private int parseIntSafe(String s) {
        try {
            return Math.max(0, Integer.parseInt(s.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

}
