// Stand-in for the game's LivingEntity: health, attributes and effects; effects and hits go
// through the game bus.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private float health;

    public LivingEntity(EntityType type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    public boolean isAlive() {
        return this.health > 0;
    }

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Creates any missing attribute at its default, where the game gives null for one the
        // entity type lacks.
        return this.attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.effects.containsKey(effect);
    }

    public void removeEffect(Holder<MobEffect> effect) {
        this.effects.remove(effect);
    }

    /** Applies the effect unless a listener of MobEffectEvent.Applicable says DO_NOT_APPLY. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance));
        if (event.getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) return false;
        // Replaces an existing instance of the same effect, where the game merges the two.
        forceAddEffect(instance);
        return true;
    }

    /** Applies the effect without asking the game bus. */
    public void forceAddEffect(MobEffectInstance instance) {
        this.effects.put(instance.getEffect(), instance);
    }

    /** Takes the amount that the listeners of LivingIncomingDamageEvent leave off health. */
    public boolean hurt(DamageSource source, float amount) {
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        // No armor, absorption or invulnerability time applies, unlike the game.
        setHealth(this.health - event.getAmount());
        return event.getAmount() > 0;
    }
}
