// Stand-in for Minecraft's MinecraftServer (not the real class): one overworld and the player list.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(this);
    private int tickCount;

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }

    /** Host: one server tick. */
    public void tickServer() {
        tickCount++;
        overworld.tick();
    }
}
