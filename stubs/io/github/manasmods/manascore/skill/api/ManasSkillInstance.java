// Stand-in for the skill API's ManasSkillInstance: one entity's copy of a skill, with its mastery
// and toggle state.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.world.entity.LivingEntity;

public class ManasSkillInstance {
    private final ManasSkill skill;
    private int mastery;
    private boolean toggled;

    public ManasSkillInstance(ManasSkill skill) {
        this.skill = skill;
    }

    public ManasSkill getSkill() {
        return this.skill;
    }

    public int getMastery() {
        return this.mastery;
    }

    public void setMastery(int mastery) {
        this.mastery = mastery;
    }

    /** Nothing to sync: the stand-in has no client. */
    public void markDirty() {}

    public boolean isToggled() {
        return this.toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    public boolean canBeToggled(LivingEntity entity) {
        return this.skill.canBeToggled(this, entity);
    }

    public void onToggleOn(LivingEntity entity) {
        this.skill.onToggleOn(this, entity);
    }
}
