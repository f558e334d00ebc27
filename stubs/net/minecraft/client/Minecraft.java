// Stand-in for Minecraft's Minecraft client (not the real class): one client per player, selected by the host.
package net.minecraft.client;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    /** Host: scaled GUI size screens are laid out in. */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static final Map<LocalPlayer, Minecraft> CLIENTS = new IdentityHashMap<>();
    private static Minecraft current = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    public Screen screen;
    public final MouseHandler mouseHandler = new MouseHandler();
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() { return current; }

    /** Host: makes this player's client current (created on first use) and returns it. */
    public static Minecraft select(ServerPlayer serverPlayer) {
        LocalPlayer lp = serverPlayer.getClientPlayer();
        Minecraft mc = CLIENTS.computeIfAbsent(lp, k -> new Minecraft());
        mc.player = lp;
        mc.level = lp.level() instanceof ClientLevel cl ? cl : null;
        current = mc;
        return mc;
    }

    /** Host: forgets every client (a fresh host start). */
    public static void reset() {
        CLIENTS.clear();
        current = new Minecraft();
    }

    /** Host: one client tick of every client: its open screen ticks, with that client current. */
    public static void tickClients() {
        Minecraft selected = current;
        for (Minecraft mc : CLIENTS.values()) {
            current = mc;
            if (mc.screen != null) mc.screen.tick();
        }
        current = selected;
    }

    /** Closes the current screen (removed()) and inits the new one. */
    public void setScreen(Screen newScreen) {
        Screen old = this.screen;
        this.screen = newScreen;
        if (old != null && old != newScreen) old.removed();
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public SoundManager getSoundManager() { return soundManager; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
}
