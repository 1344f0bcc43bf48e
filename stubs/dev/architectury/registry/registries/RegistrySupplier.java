// Stand-in for Architectury's RegistrySupplier: a registered value and its id.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * In Architectury, RegistrySupplier is an interface, not a class.
 */
public class RegistrySupplier<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final T value;

    public RegistrySupplier(ResourceLocation id, T value) {
        this.id = id;
        this.value = value;
    }

    public ResourceLocation getId() {
        return this.id;
    }

    @Override
    public T get() {
        return this.value;
    }
}
