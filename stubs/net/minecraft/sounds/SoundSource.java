// Stand-in for Minecraft's SoundSource (not the real class): only what MineCoin calls.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, PLAYERS }
