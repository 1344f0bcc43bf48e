// Stand-in for the game's Registry: values by id, and the id of each value.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) {
        this.byId.put(id, value);
        this.keys.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        return this.byId.get(id);
    }

    public ResourceLocation getKey(T value) {
        return this.keys.get(value);
    }
}
