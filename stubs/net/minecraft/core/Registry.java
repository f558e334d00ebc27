// Stand-in for Minecraft's Registry (not the real class): ids mapped both ways to values.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** The id of value, or null when it is not registered. */
    ResourceLocation getKey(T value);

    /** The value under id, or null. */
    T get(ResourceLocation id);

    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    Set<ResourceLocation> keySet();

    /** Host: adds value under id; an id or a value registered twice throws. */
    <V extends T> V register(ResourceLocation id, V value);

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return registry.register(id, value);
    }
}
