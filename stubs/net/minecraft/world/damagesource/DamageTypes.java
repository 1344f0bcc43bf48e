// Stand-in for the game's damage type keys: a plain mob attack.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceKey<DamageType> MOB_ATTACK = new ResourceKey<>(ResourceLocation.parse("mob_attack"));

    private DamageTypes() {}
}
