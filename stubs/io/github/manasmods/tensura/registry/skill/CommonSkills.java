// Stand-in for Tensura's common skills: Poison, which can be toggled. Loading this class or
// IntrinsicSkills registers all of their skills, as the game does at start-up.
package io.github.manasmods.tensura.registry.skill;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class CommonSkills {
    public static final RegistrySupplier<ManasSkill> POISON = register("poison", new ManasSkill() {
        @Override
        public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
            return true;
        }
    });

    private CommonSkills() {}

    /** Registers the skill in the skill registry as tensura:name. */
    static RegistrySupplier<ManasSkill> register(String name, ManasSkill skill) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("tensura", name);
        return new RegistrySupplier<>(id, SkillAPI.getSkillRegistry().register(id, skill));
    }
}
