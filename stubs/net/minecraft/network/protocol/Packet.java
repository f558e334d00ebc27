// Stand-in for Minecraft's Packet (not the real class): only what MineCoin calls.
package net.minecraft.network.protocol;

public interface Packet<T> {}
