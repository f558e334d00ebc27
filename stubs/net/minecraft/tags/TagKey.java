// Stand-in for Minecraft's TagKey (not the real class): a named set of registry values.
package net.minecraft.tags;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;
    private final Set<Object> values = Collections.synchronizedSet(new HashSet<>());

    private TagKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(location);
    }

    /** Host: membership, filled by whoever defines the tag's contents. */
    public boolean contains(Object value) { return values.contains(value); }

    @Override public String toString() { return "TagKey[" + location + "]"; }
}
