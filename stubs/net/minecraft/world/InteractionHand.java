// Stand-in for Minecraft's InteractionHand (not the real class): only what MineCoin calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
