// Stand-in for Minecraft's LocalPlayer (not the real class): the client twin of a ServerPlayer, with its own inventory.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
    }

    /** Host: the server side of this player. */
    public ServerPlayer getServerPlayer() { return serverPlayer; }

    // Position, pose and rights are the server's.
    @Override public double getX() { return serverPlayer.getX(); }
    @Override public double getY() { return serverPlayer.getY(); }
    @Override public double getZ() { return serverPlayer.getZ(); }
    @Override public float getYRot() { return serverPlayer.getYRot(); }
    @Override public float getXRot() { return serverPlayer.getXRot(); }
    @Override public boolean isShiftKeyDown() { return serverPlayer.isShiftKeyDown(); }
    @Override public boolean hasPermissions(int level) { return serverPlayer.hasPermissions(level); }
    @Override public boolean isCreative() { return serverPlayer.isCreative(); }

    /** Closing from the client closes the menu on the server too. */
    @Override public void closeContainer() { serverPlayer.closeContainer(); }
}
