// Stand-in for Tensura's damage type keys: energy drain.
package io.github.manasmods.tensura.damage;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class TensuraDamageTypes {
    public static final ResourceKey<DamageType> ENERGY_DRAIN = new ResourceKey<>(
            ResourceLocation.fromNamespaceAndPath("tensura", "energy_drain"));

    private TensuraDamageTypes() {}
}
