// Stand-in for Tensura's SkillHelper: teaches an entity a skill.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import net.minecraft.world.entity.LivingEntity;

public final class SkillHelper {

    private SkillHelper() {}

    /** Stores the instance unless the entity already has that skill; returns whether it did. */
    public static boolean learnSkill(LivingEntity entity, ManasSkillInstance instance) {
        return SkillUtils.learnedBy(entity).putIfAbsent(instance.getSkill(), instance) == null;
    }
}
