// Stand-in for Minecraft's HolderLookup (not the real class): the registries handed to save/load code.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Access to the registries; here every lookup goes to the built-in registries. */
    interface Provider {
    }
}
