// Stand-in for Tensura's TensuraSkillInstance: a skill instance with a tag of extra data.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import net.minecraft.nbt.CompoundTag;

public class TensuraSkillInstance extends ManasSkillInstance {
    private CompoundTag tag;

    public TensuraSkillInstance(ManasSkill skill) {
        super(skill);
    }

    public CompoundTag getOrCreateTag() {
        if (this.tag == null) this.tag = new CompoundTag();
        return this.tag;
    }
}
