// Stand-in for Tensura's mob effects: Magicule Poison and Insanity.
package io.github.manasmods.tensura.registry.effect;

import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public final class TensuraMobEffects {
    /**
     * Unlike Tensura's, these effects are put in no registry.
     */
    public static final RegistrySupplier<MobEffect> MAGICULE_POISON = new RegistrySupplier<>(
            ResourceLocation.fromNamespaceAndPath("tensura", "magicule_poison"), new MobEffect());
    public static final RegistrySupplier<MobEffect> INSANITY = new RegistrySupplier<>(
            ResourceLocation.fromNamespaceAndPath("tensura", "insanity"), new MobEffect());

    private TensuraMobEffects() {}

    public static Holder<MobEffect> getReference(RegistrySupplier<MobEffect> effect) {
        return new Holder<>(effect.get());
    }
}
