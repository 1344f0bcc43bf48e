// Stand-in for Tensura's SkillUtils: look-ups in each entity's learned skills.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * Learned skills sit in a static weak map here, not in ManasCore's saved entity storage.
 */
public final class SkillUtils {
    /** Each entity's learned skills, filled by SkillHelper.learnSkill. */
    private static final Map<LivingEntity, Map<ManasSkill, ManasSkillInstance>> LEARNED = new WeakHashMap<>();

    private SkillUtils() {}

    public static boolean hasSkill(LivingEntity entity, ManasSkill skill) {
        return getSkillOrNull(entity, skill) != null;
    }

    public static ManasSkillInstance getSkillOrNull(LivingEntity entity, ManasSkill skill) {
        return LEARNED.getOrDefault(entity, Map.of()).get(skill);
    }

    public static Collection<ManasSkillInstance> getLearnedSkills(LivingEntity entity) {
        return LEARNED.getOrDefault(entity, Map.of()).values();
    }

    static Map<ManasSkill, ManasSkillInstance> learnedBy(LivingEntity entity) {
        return LEARNED.computeIfAbsent(entity, e -> new LinkedHashMap<>());
    }
}
