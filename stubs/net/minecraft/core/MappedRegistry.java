// Stand-in for Minecraft's MappedRegistry (not the real class): a Registry kept in insertion-ordered maps.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * This registry never freezes, so registering at any time works; the game's registry throws
     * once frozen after startup.
     */
    @Override public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (value == null) throw new NullPointerException("Null value for " + id + " in " + key.location());
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in registry " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id + " and " + byValue.get(value));
        byId.put(id, value);
        byValue.put(value, id);
        byIndex.add(value);
        return value;
    }

    @Override public synchronized ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override public synchronized T get(ResourceLocation id) { return id == null ? null : byId.get(id); }

    @Override public synchronized Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override public synchronized Iterator<T> iterator() { return List.copyOf(byIndex).iterator(); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
