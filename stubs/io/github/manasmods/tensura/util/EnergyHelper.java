// Stand-in for Tensura's EnergyHelper: an entity's magicule and aura caps.
package io.github.manasmods.tensura.util;

import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.world.entity.LivingEntity;

public final class EnergyHelper {

    private EnergyHelper() {}

    public static double getMaxMagicule(LivingEntity entity) {
        return TensuraStorages.getExistenceFrom(entity).getMaxMagicule();
    }

    public static double getMaxAura(LivingEntity entity) {
        return TensuraStorages.getExistenceFrom(entity).getMaxAura();
    }
}
