// Stand-in for the skill API's ManasSkill: what a skill does when pressed, held or toggled.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.world.entity.LivingEntity;

public class ManasSkill {

    public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {}

    /** Returns whether the hold goes on. */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks, int mode) {
        return false;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return false;
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {}
}
