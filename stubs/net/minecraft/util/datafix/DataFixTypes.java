// Stand-in for Minecraft's DataFixTypes (not the real class): only named by SavedData.Factory.
package net.minecraft.util.datafix;

public enum DataFixTypes {}
