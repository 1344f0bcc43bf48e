// Stand-in for the skill API's entry point: the skill registry.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.core.Registry;

public final class SkillAPI {
    private static final Registry<ManasSkill> SKILLS = new Registry<>();

    private SkillAPI() {}

    public static Registry<ManasSkill> getSkillRegistry() {
        return SKILLS;
    }
}
