package com.cynoza.antarchytensuracompat;

import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Combat-side hooks for Antarchy mobs. Event-driven: entities of other
 * namespaces are skipped right away.
 */
@EventBusSubscriber(modid = AntarchyTensuraSkillCompat.MOD_ID)
public class AntarchyCombatEvents {

    /** Antarchy mobs never receive Magicule Poison or Insanity. */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // Entities outside the antarchy namespace are left to the normal effect rules.
        if (MobBuffs.antarchyPath(event.getEntity()) == null) return;
        MobEffect effect = event.getEffectInstance().getEffect().value();
        if (effect == TensuraMobEffects.MAGICULE_POISON.get()
                || effect == TensuraMobEffects.INSANITY.get()) {
            // This blocks new applications. The tick handler still clears either effect if it is
            // already present, so both paths are needed.
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    /** Scale damage dealt by Antarchy mobs by their buff's damage multiplier. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Energy drain damage against Antarchy mobs is cancelled outright.
        if (MobBuffs.antarchyPath(event.getEntity()) != null
                && event.getSource().is(TensuraDamageTypes.ENERGY_DRAIN)) {
            // The event is not cancelled. The amount is set to zero, and the attacker scaling
            // below is skipped for this hit.
            event.setAmount(0);
            return;
        }
        Entity attacker = event.getSource().getEntity();
        // When the source has no causing entity, fall back to the direct entity so a hit without
        // an owner still counts.
        if (attacker == null) attacker = event.getSource().getDirectEntity();
        String path = MobBuffs.antarchyPath(attacker);
        if (path == null) return;
        MobBuffs.Buff buff = MobBuffs.BUFFS.get(path);
        // A multiplier of 1.0, as in FAUNA, leaves the amount untouched.
        if (buff == null || buff.damageMult() == 1.0) return;
        // For example, a MID mob dealing 4 damage now deals 4 × 1.75 = 7.
        event.setAmount(event.getAmount() * (float) buff.damageMult());
    }

}
