// Stand-in for Minecraft's HolderLookup (not the real class): the registries handed to save/load code.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Access to the registries; here every lookup goes to the built-in registries. */
    interface Provider {
        default <T> Registry<T> registryOrThrow(net.minecraft.resources.ResourceKey<? extends Registry<? extends T>> key) {
            @SuppressWarnings("unchecked")
            Registry<T> r = (Registry<T>) net.minecraft.core.registries.BuiltInRegistries.REGISTRY.get(key.location());
            if (r == null) throw new IllegalStateException("Missing registry: " + key.location());
            return r;
        }
    }
}
