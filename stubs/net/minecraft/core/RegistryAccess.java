// Stand-in for Minecraft's RegistryAccess (not the real class): the game's registries, all built-in here.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
