/*
 * Client-side admin panel for creating and deleting server missions. The left form is checked and
 * turned into a ServerMission that goes to the server in PacketAdminCreateMission. The right list
 * shows the missions three per page, each with a delete button that sends
 * PacketAdminDeleteMission. init() builds the widgets and is called again on every page change,
 * and render() draws labels and list cards at the same offsets, so the two must change together.
 * Typing in the target box fills a suggestion list from the entity or block registry; render()
 * draws it as a popup, and mouseClicked() and keyPressed() consume it.
 */
package com.daldenex.minecoin.bounty.client;

import com.daldenex.minecoin.bounty.ServerMission;
import com.daldenex.minecoin.bounty.network.PacketAdminCreateMission;
import com.daldenex.minecoin.bounty.network.PacketAdminDeleteMission;
import com.daldenex.minecoin.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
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
import net.minecraft.world.item.ItemStack;

public class BountyAdminScreen extends Screen {

    /**
     * Private copy of the missions, read by both init() and render() with the same three-per-page
     * indexing; nothing here adds to it or removes from it after a create or delete.
     */
    private final List<ServerMission> missions;
    /**
     * Holds at most five registry ids: prefix matches first, then substring matches. It is emptied
     * whenever a suggestion is taken.
     */
    private final List<ResourceLocation> suggestions = new ArrayList<>();

    // Estado UI
    private int adminPage = 0;
    /**
     * Top-left corner of the panel, centred in init(); with a screen width of 480, leftPos is (480
     * - 296) / 2 = 92.
     */
    private int leftPos;
    private int topPos;

    private final int imageWidth  = 296;
    private final int imageHeight = 230;

    // Widget refs
    private EditBox adminTitleBox, adminDescBox, adminTargetKeyBox, adminCountBox;
    private EditBox adminGoldBox, adminSilverBox, adminCopperBox;
    /**
     * Kept as fields because each button's own click handler rewrites its label through this
     * reference.
     */
    private Button adminTypeButton, adminFreqButton;

    // Estado interno
    private ServerMission.MissionType      selectedType = ServerMission.MissionType.KILL_ENTITY;
    /**
     * Fields rather than locals, so the chosen type and frequency survive the widget rebuild that
     * init() does on page change.
     */
    private ServerMission.MissionFrequency selectedFreq = ServerMission.MissionFrequency.DAILY;
    /**
     * Null draws nothing. Values carry § colour codes and are drawn as given.
     */
    private String statusMessage = null;

    public BountyAdminScreen(List<ServerMission> missions) {
        super(Component.literal("Panel de Mandatos"));
        // Copied so that later changes to the caller's list cannot shift the paging indices.
        this.missions = new ArrayList<>(missions);
    }

    @Override
    protected void init() {
        super.init();
        leftPos = (this.width  - imageWidth)  / 2;
        topPos  = (this.height - imageHeight) / 2;

        // Needed because the paging buttons call init() directly; without it, every page turn
        // would stack a second set of widgets. The rebuild also creates new edit boxes, so typed
        // form values return to their defaults.
        this.clearWidgets();

        // Botón Cerrar
        addRenderableWidget(Button.builder(Component.literal("✕"), b -> onClose())
                .bounds(leftPos + imageWidth - 22, topPos + 7, 15, 15).build());

        int formX  = leftPos + 10;
        int formY  = topPos + 32;

        adminTitleBox = new EditBox(font, formX + 6, formY + 24, 124, 14, Component.literal("Título"));
        adminTitleBox.setHint(Component.literal("Título del contrato"));
        addRenderableWidget(adminTitleBox);

        adminDescBox = new EditBox(font, formX + 6, formY + 50, 124, 14, Component.literal("Desc"));
        adminDescBox.setHint(Component.literal("Descripción breve"));
        addRenderableWidget(adminDescBox);

        adminTypeButton = addRenderableWidget(Button.builder(
                Component.literal(selectedType == ServerMission.MissionType.KILL_ENTITY ? "⚔ Cazar" : "⛏ Minar"),
                b -> {
                    // Flips between the only two types handled here; any value other than
                    // KILL_ENTITY becomes KILL_ENTITY.
                    selectedType = selectedType == ServerMission.MissionType.KILL_ENTITY
                            ? ServerMission.MissionType.MINE_BLOCK : ServerMission.MissionType.KILL_ENTITY;
                    adminTypeButton.setMessage(Component.literal(
                            selectedType == ServerMission.MissionType.KILL_ENTITY ? "⚔ Cazar" : "⛏ Minar"));
                    // Re-runs the lookup with the current text so that suggestions come from the
                    // newly selected registry.
                    updateSuggestions(adminTargetKeyBox != null ? adminTargetKeyBox.getValue() : "");
                    playClickSound();
                }).bounds(formX + 6, formY + 68, 60, 15).build());

        adminFreqButton = addRenderableWidget(Button.builder(
                Component.literal(selectedFreq == ServerMission.MissionFrequency.DAILY ? "Diaria" :
                        (selectedFreq == ServerMission.MissionFrequency.WEEKLY ? "Semanal" : "Única")),
                b -> {
                    // Cycles DAILY to WEEKLY to ONCE and back to DAILY.
                    selectedFreq = selectedFreq == ServerMission.MissionFrequency.DAILY ? ServerMission.MissionFrequency.WEEKLY :
                            (selectedFreq == ServerMission.MissionFrequency.WEEKLY ? ServerMission.MissionFrequency.ONCE : ServerMission.MissionFrequency.DAILY);
                    adminFreqButton.setMessage(Component.literal(
                            selectedFreq == ServerMission.MissionFrequency.DAILY ? "Diaria" :
                                    (selectedFreq == ServerMission.MissionFrequency.WEEKLY ? "Semanal" : "Única")));
                    playClickSound();
                }).bounds(formX + 70, formY + 68, 60, 15).build());

        adminTargetKeyBox = new EditBox(font, formX + 6, formY + 96, 86, 14, Component.literal("Target"));
        adminTargetKeyBox.setHint(Component.literal("ID / Nombre"));
        // Recomputes suggestions on every edit of the target text.
        adminTargetKeyBox.setResponder(this::updateSuggestions);
        addRenderableWidget(adminTargetKeyBox);

        adminCountBox = new EditBox(font, formX + 96, formY + 96, 34, 14, Component.literal("Count"));
        adminCountBox.setValue("10");
        addRenderableWidget(adminCountBox);

        adminGoldBox   = new EditBox(font, formX + 6,  formY + 124, 38, 14, Component.literal("Gold"));
        adminGoldBox.setValue("0");
        addRenderableWidget(adminGoldBox);

        adminSilverBox = new EditBox(font, formX + 49, formY + 124, 38, 14, Component.literal("Silver"));
        adminSilverBox.setValue("5");
        addRenderableWidget(adminSilverBox);

        adminCopperBox = new EditBox(font, formX + 92, formY + 124, 38, 14, Component.literal("Copper"));
        adminCopperBox.setValue("0");
        addRenderableWidget(adminCopperBox);

        addRenderableWidget(Button.builder(Component.literal("➕ Promulgar Decreto"), b -> {
            String title = adminTitleBox.getValue().trim();
            String desc  = adminDescBox.getValue().trim();
            String targetRaw = adminTargetKeyBox.getValue().trim();
            // Each failed check only sets the status line and returns, so nothing is sent.
            if (title.isEmpty()) { statusMessage = "§c¡Ingresa un título!"; return; }
            if (targetRaw.isEmpty()) { statusMessage = "§c¡Ingresa un ID objetivo!"; return; }

            // Si no tiene namespace, intentar como minecraft:
            String clean = targetRaw.toLowerCase(Locale.ROOT).trim().replace(" ", "_");
            // A bare name is put in the vanilla namespace: "Cave Spider" becomes "cave_spider" and
            // then "minecraft:cave_spider". tryParse returns null for characters that are invalid
            // in an id.
            if (!clean.contains(":")) clean = "minecraft:" + clean;
            ResourceLocation targetKey = ResourceLocation.tryParse(clean);
            if (targetKey == null) { statusMessage = "§c¡ID inválido! Usa ej: skeleton o mod:mob"; return; }
            // Empty or non-numeric counts parse to 0 and are raised to 1. Reward fields stay at 0.
            int count = Math.max(1, parseIntSafe(adminCountBox.getValue()));
            int g = parseIntSafe(adminGoldBox.getValue());
            int s = parseIntSafe(adminSilverBox.getValue());
            int c = parseIntSafe(adminCopperBox.getValue());

            // The id is the first eight characters of a random UUID. Rewards are passed in copper,
            // silver, gold order, the reverse of the form layout.
            ServerMission newMission = new ServerMission(
                    UUID.randomUUID().toString().substring(0, 8),
                    title, desc, selectedType, targetKey, count,
                    selectedFreq, c, s, g, ItemStack.EMPTY,
                    System.currentTimeMillis(), true
            );

            ModNetwork.sendToServer(new PacketAdminCreateMission(newMission));
            // Shown as soon as the packet is sent; no server reply is awaited here.
            statusMessage = "§a✔ Decreto promulgado";
            playSuccessSound();
        }).bounds(formX + 6, formY + 158, 124, 20).build());

        // Panel derecha: Lista de misiones activas
        int listX = leftPos + 152;
        int listY = formY + 18;
        // Page 1 covers list indices 3, 4 and 5.
        int startIndex = adminPage * 3;
        for (int i = 0; i < 3; i++) {
            int idx = startIndex + i;
            if (idx >= missions.size()) break;
            ServerMission m = missions.get(idx);
            // Uses the same 39-pixel slot pitch as the cards in render(), so each trash button
            // sits on its card.
            int itemY = listY + i * 39;
            addRenderableWidget(Button.builder(Component.literal("🗑"), b -> {
                // Captures this iteration's mission, so each button deletes only its own entry.
                ModNetwork.sendToServer(new PacketAdminDeleteMission(m.id()));
                playClickSound();
            }).bounds(listX + 104, itemY + 8, 18, 18).build());
        }

        // Botones de paginación del panel admin
        addRenderableWidget(Button.builder(Component.literal("◀"), b -> {
            // Rebuilds the widgets for the new page, which also resets the form fields.
            if (adminPage > 0) { adminPage--; init(); playTabSound(); }
        }).bounds(listX + 6, formY + 158, 20, 18).build());

        addRenderableWidget(Button.builder(Component.literal("▶"), b -> {
            // With 7 missions, pages 0 to 2 exist; on page 2, (2 + 1) * 3 = 9 is not below 7, so
            // the page stays.
            if ((adminPage + 1) * 3 < missions.size()) { adminPage++; init(); playTabSound(); }
        }).bounds(listX + 30, formY + 158, 20, 18).build());
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Sin fondo por defecto; render() dibuja el suyo
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderTransparentBackground(g);

        // Fondo principal
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xF513151D);
        g.fill(leftPos + 1, topPos + 1, leftPos + imageWidth - 1, topPos + imageHeight - 1, 0xFF191C25);
        g.renderOutline(leftPos, topPos, imageWidth, imageHeight, 0xFF3D4456);
        g.renderOutline(leftPos + 2, topPos + 2, imageWidth - 4, imageHeight - 4, 0xFF242732);

        g.drawString(font, "§c§l⚖ GESTIÓN DE MANDATOS Y MISIONES (ADMIN)", leftPos + 12, topPos + 8, 0xFFFF6666);
        g.drawString(font, "§7Promulga misiones comunitarias del servidor para todos los jugadores", leftPos + 12, topPos + 18, 0xFFAAAAAA);

        // Línea divisoria
        g.fill(leftPos + 8, topPos + 28, leftPos + imageWidth - 8, topPos + 29, 0xFF353B4B);

        // Must match the form offsets in init(), because these labels are placed around the edit
        // boxes created there.
        int formX  = leftPos + 10;
        int formW  = 136;
        int formY  = topPos + 32;
        int formH  = 186;
        g.renderOutline(formX, formY, formW, formH, 0xFF383E4E);
        g.drawString(font, "§e§l+ Nueva Misión", formX + 6, formY + 5, 0xFFFFAA00);

        g.drawString(font, "§7Título:", formX + 6, formY + 15, 0xFFCCCCCC);
        g.drawString(font, "§7Descripción:", formX + 6, formY + 41, 0xFFCCCCCC);
        g.drawString(font, "§7Objetivo (ID) / Cant.:", formX + 6, formY + 86, 0xFFCCCCCC);
        g.drawString(font, "§7Recompensa (§6O §7/ §fP §7/ §cC§7):", formX + 6, formY + 114, 0xFFCCCCCC);

        // Placed in the gap between the reward boxes and the create button.
        if (statusMessage != null)
            g.drawString(font, statusMessage, formX + 6, formY + 144, 0xFFFFFFFF);

        // Panel derecha: misiones activas
        int listX = leftPos + 152;
        int listW = 134;
        int listH = 186;
        g.renderOutline(listX, formY, listW, listH, 0xFF383E4E);
        g.drawString(font, "§e§lActivas (" + missions.size() + ")", listX + 6, formY + 5, 0xFFFFAA00);

        int startIndex = adminPage * 3;
        for (int slot = 0; slot < 3; slot++) {
            int idx = startIndex + slot;
            if (idx >= missions.size()) break;
            ServerMission m = missions.get(idx);
            int itemY = formY + 18 + slot * 39;

            g.fill(listX + 4, itemY, listX + 4 + listW - 8, itemY + 36, 0xFF212531);
            g.renderOutline(listX + 4, itemY, listW - 8, 36, 0xFF383E4E);

            // Clipped to 95 pixels so the title does not run under the trash button at listX +
            // 104.
            String title = font.plainSubstrByWidth(m.title(), 95);
            g.drawString(font, "§e" + title, listX + 7, itemY + 4, 0xFFFFFFFF);

            String typeStr = m.type() == ServerMission.MissionType.KILL_ENTITY ? "⚔ Mob" : "⛏ Bloque";
            String freqStr = switch (m.frequency()) { case DAILY -> "Dia"; case WEEKLY -> "Sem"; case ONCE -> "Úni"; };
            g.drawString(font, "§7" + typeStr + " x" + m.targetCount() + " §8[" + freqStr + "]", listX + 7, itemY + 15, 0xFFAAAAAA);

            // Zero-valued coins are omitted; a mission with no coin reward gets an empty line.
            String rewardStr = (m.rewardGold()>0?"§6"+m.rewardGold()+"O ":"")
                    +(m.rewardSilver()>0?"§f"+m.rewardSilver()+"P ":"")
                    +(m.rewardCopper()>0?"§c"+m.rewardCopper()+"C":"");
            g.drawString(font, rewardStr, listX + 7, itemY + 25, 0xFFFFAA00);
        }

        // Ceiling division with a minimum of one page: 7 missions give (7 + 2) / 3 = 3 pages, and
        // 0 missions give 1.
        int totalAdminPages = Math.max(1, (missions.size() + 2) / 3);
        g.drawString(font, "§7Pág " + (adminPage + 1) + "/" + totalAdminPages, listX + 56, formY + 163, 0xFFAAAAAA);

        // Widgets are drawn here, so the coloured reward outlines and the suggestion popup that
        // follow appear on top of them.
        super.render(g, mouseX, mouseY, partialTick);

        // Bordes extra para los inputs
        g.renderOutline(formX + 5,  formY + 123, 40, 16, 0xFFFFAA00);
        g.renderOutline(formX + 48, formY + 123, 40, 16, 0xFFAAAAAA);
        g.renderOutline(formX + 91, formY + 123, 40, 16, 0xFFCC7744);

        // Tooltip Autocompletado propio (Siempre encima)
        if (adminTargetKeyBox.isFocused() && !suggestions.isEmpty()) {
            int popX = formX + 6;
            int popY = formY + 112;
            int popW = 124;
            // 13 pixels per row plus 3 of padding; five suggestions give 68.
            int popH = suggestions.size() * 13 + 3;

            g.fill(popX - 1, popY - 1, popX + popW + 1, popY + popH + 1, 0xFF0D0F15);
            g.fill(popX, popY, popX + popW, popY + popH, 0xFF191D28);
            g.renderOutline(popX - 1, popY - 1, popW + 2, popH + 2, 0xFF3A86FF);

            for (int sIdx = 0; sIdx < suggestions.size(); sIdx++) {
                ResourceLocation rl = suggestions.get(sIdx);
                int itemY = popY + 1 + sIdx * 13;
                // Uses the same hit box as mouseClicked(), so the highlighted row is the one a
                // click selects.
                boolean hovered = mouseX >= popX && mouseX <= popX + popW && mouseY >= itemY && mouseY < itemY + 13;
                if (hovered) g.fill(popX, itemY, popX + popW, itemY + 13, 0xFF2A344D);

                // Vanilla ids show only their path; other namespaces are shown in a different
                // colour.
                String display = rl.getNamespace().equals("minecraft")
                        ? "§f" + rl.getPath()
                        : "§b" + rl.getNamespace() + ":§f" + rl.getPath();
                String clipped = font.plainSubstrByWidth(display, popW - 6);
                g.drawString(font, clipped, popX + 4, itemY + 3, 0xFFFFFFFF);
            }
        }
    }

    private void updateSuggestions(String query) {
        suggestions.clear();
        // Normalised the same way as the submitted target, so suggestions match what creation
        // would parse.
        String q = query.toLowerCase(Locale.ROOT).trim().replace(" ", "_");
        if (q.isEmpty()) return;

        // The registry searched follows the currently selected mission type.
        Set<ResourceLocation> keys = selectedType == ServerMission.MissionType.KILL_ENTITY
                ? BuiltInRegistries.ENTITY_TYPE.keySet()
                : BuiltInRegistries.BLOCK.keySet();

        List<ResourceLocation> exactStarts = new ArrayList<>();
        List<ResourceLocation> contains    = new ArrayList<>();

        for (ResourceLocation rl : keys) {
            String path = rl.getPath().toLowerCase(Locale.ROOT);
            String full = rl.toString().toLowerCase(Locale.ROOT);
            if (path.startsWith(q) || full.startsWith(q)) exactStarts.add(rl);
            else if (path.contains(q) || full.contains(q)) contains.add(rl);
            // Scanning stops once five prefix matches are found, so the substring list holds only
            // what was seen before that point, in registry iteration order.
            if (exactStarts.size() >= 5) break;
        }

        // Prefix matches come first; substring matches only fill the remaining slots up to five.
        suggestions.addAll(exactStarts);
        for (ResourceLocation rl : contains) {
            if (suggestions.size() >= 5) break;
            if (!suggestions.contains(rl)) suggestions.add(rl);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Repeats render()'s popup geometry; if either changes, clicks and drawing stop lining up.
        // A click inside a row is consumed before the widgets see it.
        if (adminTargetKeyBox != null && adminTargetKeyBox.isFocused() && !suggestions.isEmpty()) {
            int formX = leftPos + 10;
            int formY = topPos + 32;
            int popX = formX + 6;
            int popY = formY + 112;
            int popW = 124;
            for (int sIdx = 0; sIdx < suggestions.size(); sIdx++) {
                int itemY = popY + 1 + sIdx * 13;
                if (mouseX >= popX && mouseX <= popX + popW && mouseY >= itemY && mouseY < itemY + 13) {
                    ResourceLocation rl = suggestions.get(sIdx);
                    // setValue fires the box's responder, which refills suggestions from the full
                    // id, so the list is cleared after it.
                    adminTargetKeyBox.setValue(rl.toString());
                    suggestions.clear();
                    playClickSound();
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (adminTargetKeyBox != null && adminTargetKeyBox.isFocused() && !suggestions.isEmpty()) {
            // While suggestions show, Tab or Enter takes the first one. Escape only closes the
            // popup; a second Escape reaches super and closes the screen.
            if (keyCode == 258 || keyCode == 257) { // TAB o ENTER
                ResourceLocation rl = suggestions.get(0);
                adminTargetKeyBox.setValue(rl.toString());
                suggestions.clear();
                playClickSound();
                return true;
            } else if (keyCode == 256) { // ESC
                suggestions.clear();
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void playClickSound() {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }
    private void playTabSound() {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
    }
    private void playSuccessSound() {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 1.2F));
    }

    /**
     * Non-numeric input gives 0 and negatives clamp to 0, so "abc" and "-3" both yield 0.
     */
    private int parseIntSafe(String s) {
        try { return Math.max(0, Integer.parseInt(s.trim())); } catch (Exception e) { return 0; }
    }

    /**
     * Returning false keeps a single-player game running while the panel is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
