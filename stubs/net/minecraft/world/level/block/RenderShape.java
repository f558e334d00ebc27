// Stand-in for Minecraft's RenderShape (not the real class): only what MineCoin calls.
package net.minecraft.world.level.block;

public enum RenderShape { ENTITYBLOCK_ANIMATED, MODEL }
