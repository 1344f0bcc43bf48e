// Stand-in for Tensura's intrinsic skills: the breaths, held at the user's target.
package io.github.manasmods.tensura.registry.skill;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public final class IntrinsicSkills {
    public static final RegistrySupplier<ManasSkill> PARALYSING_BREATH = CommonSkills.register("paralysing_breath", new Breath());
    public static final RegistrySupplier<ManasSkill> POISONOUS_BREATH = CommonSkills.register("poisonous_breath", new Breath());
    public static final RegistrySupplier<ManasSkill> THUNDER_BREATH = CommonSkills.register("thunder_breath", new Breath());
    public static final RegistrySupplier<ManasSkill> FLAME_BREATH = CommonSkills.register("flame_breath", new Breath());
    public static final RegistrySupplier<ManasSkill> ICE_BREATH = CommonSkills.register("ice_breath", new Breath());

    private IntrinsicSkills() {}

    /** Pressed, it hurts the user's target for 2, caused by the user; held, it goes on while the target lives. */
    private static class Breath extends ManasSkill {
        /**
         * Unlike Tensura's breath skills, the press here spends nothing and hurts only the Mob
         * user's target, by a flat 2, with no range check.
         */
        @Override
        public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
            LivingEntity target = target(entity);
            if (target != null) target.hurt(new DamageSource(DamageTypes.MOB_ATTACK, entity, entity), 2.0F);
        }

        @Override
        public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks, int mode) {
            LivingEntity target = target(entity);
            return target != null && target.isAlive();
        }

        private static LivingEntity target(LivingEntity user) {
            return user instanceof Mob mob ? mob.getTarget() : null;
        }
    }
}
