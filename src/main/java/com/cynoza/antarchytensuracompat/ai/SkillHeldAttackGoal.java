/*
 * Makes a mob use a skill as a held ability against its current target. Starting needs a living
 * target within range and the mob owning the skill; start presses the skill once, then tick calls
 * onHeld until the skill returns false, the hold limit passes, the skill is lost, or the target
 * dies or leaves the wider range. Stopping resets heldTicks and restarts the cooldown that canUse
 * counts down. Only LOOK is claimed, so movement goals can run alongside.
 */
package com.cynoza.antarchytensuracompat.ai;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillUtils;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class SkillHeldAttackGoal extends Goal {
    private final Mob mob;
    private final RegistrySupplier<? extends ManasSkill> skill;
    private final double range;
    private final int cooldownTicks;
    private final int maxHoldTicks;
    /**
     * Is -1 whenever the goal is idle; start resets it to 0.
     */
    private int heldTicks = -1;
    private int cooldown;

    public SkillHeldAttackGoal(Mob mob, RegistrySupplier<? extends ManasSkill> skill, double range, int cooldownTicks, int maxHoldTicks, int initialCooldown) {
        this.mob = mob;
        this.skill = skill;
        this.range = range;
        this.cooldownTicks = cooldownTicks;
        this.maxHoldTicks = maxHoldTicks;
        this.cooldown = reducedTickDelay(initialCooldown);
        this.setFlags(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Counts down only while canUse is polled and the goal isn't running, which is every
        // other tick, so the delays are held as reducedTickDelay canUse checks.
        if (this.cooldown > 0) {
            this.cooldown--;
            return false;
        }
        LivingEntity target = this.mob.getTarget();
        return target != null && target.isAlive() && this.mob.distanceToSqr(target) <= this.range * this.range && instance() != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        // Gives leeway once started: with range 4 the goal starts within 4 blocks (squared 16) but
        // keeps going up to 6 blocks (squared 36).
        double extendedRange = this.range * 1.5;
        return target != null && target.isAlive() && this.heldTicks < this.maxHoldTicks && this.mob.distanceToSqr(target) <= extendedRange * extendedRange;
    }

    @Override
    public void start() {
        this.heldTicks = 0;
        ManasSkillInstance instance = instance();
        // If the skill is already gone, nothing is pressed and the first tick ends the goal.
        if (instance != null) this.skill.get().onPressed(instance, this.mob, 0, 0);
    }

    @Override
    public void stop() {
        this.heldTicks = -1;
        // initialCooldown only delays the first use. Every later use waits
        // cooldownTicks.
        this.cooldown = reducedTickDelay(this.cooldownTicks);
    }

    @Override
    public void tick() {
        LivingEntity target = this.mob.getTarget();
        if (target != null) {
            this.mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        }
        ManasSkillInstance instance = instance();
        // Maxing out heldTicks makes canContinueToUse end the goal
        if (instance == null) {
            this.heldTicks = this.maxHoldTicks;
            return;
        }
        // Gets the count before the increment, so with maxHoldTicks 20 onHeld sees 0 through 19
        // before canContinueToUse fails.
        boolean onHeld = this.skill.get().onHeld(instance, this.mob, this.heldTicks, 0);
        this.heldTicks++;
        if (!onHeld) this.heldTicks = this.maxHoldTicks;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Makes tick run every game tick, so heldTicks counts real ticks.
        return true;
    }

    private ManasSkillInstance instance() {
        // Is looked up on each call, so a skill removed mid-hold is noticed on the next tick.
        return SkillUtils.getSkillOrNull(this.mob, this.skill.get());
    }
}
