// Stand-in for Tensura's AttributeHandler: sets up an entity's existence from its data entry.
package io.github.manasmods.tensura.handler;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.TensuraSkillInstance;
import io.github.manasmods.tensura.data.existence.EntityExistenceData;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class AttributeHandler {

    private AttributeHandler() {}

    /**
     * Sets max magicule and max aura within the data's ranges and the spiritual health, and
     * learns the listed skills that the skill registry holds.
     */
    public static void initEntityExistence(LivingEntity entity, Level level, IExistence existence,
                                           EntityExistenceData data) {
        existence.setMaxMagicule(between(data.minMagicule(), data.maxMagicule()));
        existence.setMaxAura(between(data.minAura(), data.maxAura()));
        existence.setSpiritualHealth(data.spiritualHealth());
        for (ResourceLocation id : data.skills().orElse(List.of())) {
            ManasSkill skill = SkillAPI.getSkillRegistry().get(id);
            if (skill != null) SkillHelper.learnSkill(entity, new TensuraSkillInstance(skill));
        }
    }

    private static double between(int min, int max) {
        return min + ThreadLocalRandom.current().nextDouble() * Math.max(0, max - min);
    }
}
