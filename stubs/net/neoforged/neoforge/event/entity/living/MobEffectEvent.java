// Stand-in for the loader's MobEffectEvent: Applicable asks whether an effect may be applied.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public abstract class MobEffectEvent extends Event {
    private final LivingEntity entity;
    private final MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity entity, MobEffectInstance effectInstance) {
        this.entity = entity;
        this.effectInstance = effectInstance;
    }

    public LivingEntity getEntity() {
        return this.entity;
    }

    public MobEffectInstance getEffectInstance() {
        return this.effectInstance;
    }

    public static class Applicable extends MobEffectEvent {
        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity entity, MobEffectInstance effectInstance) {
            super(entity, effectInstance);
        }

        public Result getResult() {
            return this.result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        /**
         * Lacks the game's APPLY, which forces the effect on; DEFAULT here always applies, where
         * the game checks canBeAffected.
         */
        public enum Result { DEFAULT, DO_NOT_APPLY }
    }
}
