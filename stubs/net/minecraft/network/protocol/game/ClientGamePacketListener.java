// Stand-in for Minecraft's ClientGamePacketListener (not the real class): only named by MineCoin.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
