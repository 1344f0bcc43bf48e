/*
 * Holds static per-mob tables keyed by entity type path in the antarchy namespace, filled once in
 * static initializers. BUFFS sets health, damage and knockback factors, FORCE_TOGGLE_POISON names
 * mobs whose Poison skill is switched on, and CASTS lists breath skills run by held-attack goals.
 * antarchyPath turns an entity into the key for all three. A path missing from a table gets
 * nothing from that table.
 */
package com.cynoza.antarchytensuracompat;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.registry.skill.IntrinsicSkills;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Per-mob tables for Antarchy mobs, keyed by their entity registry path:
 * attribute/damage buffs, forced poison toggles and Tensura skill casts.
 */
public final class MobBuffs {

    private MobBuffs() {}

    /** Returns the Antarchy registry path for an entity, or null if it is not an Antarchy mob. */
    public static String antarchyPath(Entity entity) {
        // Null is allowed because a damage source may have no attacker entity.
        if (entity == null) return null;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        // The namespace check makes every table lookup apply only to antarchy entity types.
        return "antarchy".equals(id.getNamespace()) ? id.getPath() : null;
    }

    /**
     * healthMult minus 1 becomes the max-health multiplier modifier, damageMult scales outgoing
     * damage, and extraKnockbackResist is added flat.
     */
    public record Buff(double healthMult, double damageMult, double extraKnockbackResist) {}

    /**
     * Fields are passed in this order to SkillHeldAttackGoal. Range is in blocks; the other three
     * are in ticks.
     */
    public record SkillCast(RegistrySupplier<? extends ManasSkill> skill, double range,
                            int cooldownTicks, int maxHoldTicks, int initialCooldown) {}

    /**
     * Example: FINAL_BOSS turns base health 20 into 100, multiplies damage by 2.5 and adds 1.0
     * knockback resistance.
     */
    private static final Buff TRASH = new Buff(2.0, 1.5, 0.0);
    private static final Buff SMALL = new Buff(2.0, 1.5, 0.0);
    private static final Buff MID = new Buff(2.5, 1.75, 0.0);
    private static final Buff MAJOR = new Buff(3.0, 2.0, 0.2);
    private static final Buff APEX = new Buff(3.0, 2.0, 0.4);
    private static final Buff FINAL_BOSS = new Buff(5.0, 2.5, 1.0);
    /**
     * A damageMult of exactly 1.0 makes the combat handler return early, so only health changes.
     */
    private static final Buff FAUNA = new Buff(2.0, 1.0, 0.0); // health only, no damage buff

    /** No entry = left alone. */
    public static final Map<String, Buff> BUFFS = new HashMap<>();

    static {
        for (String p : List.of("brown_ant", "red_ant", "rainbow_ant", "termite", "moleworm", "wasp",
                "bomber", "bed_bug", "stratoshark", "crawling_blight", "skulking_fright")) {
            BUFFS.put(p, TRASH);
        }
        for (String p : List.of("scorpion", "mantis", "missile_squid", "octopus_bomb",
                "spit_bug", "stink_bug", "lucid", "vortex", "worm", "manticore",
                "springbug", "molevore")) {
            BUFFS.put(p, SMALL);
        }
        for (String p : List.of("flytrap", "basilisk", "nightmare", "alpha_mantis",
                "princess", "prince")) {
            BUFFS.put(p, MID);
        }
        for (String p : List.of("emperor_scorpion", "toreterror", "brutalfly", "hercules_beetle")) {
            BUFFS.put(p, MAJOR);
        }
        BUFFS.put("kraken", APEX);
        // Both final bosses share one Buff instance.
        BUFFS.put("king", FINAL_BOSS);
        BUFFS.put("queen", FINAL_BOSS);
        for (String p : List.of("jerry", "rolly_polly", "flying_squirrel", "easter_bunny",
                "ouranwood_deer", "apple_cow", "golden_apple_cow", "enchanted_golden_apple_cow",
                "dorrie", "elka", "dr_trayaurus", "reverie", "cheep", "butterfly", "caterpillar",
                "glimmer")) {
            BUFFS.put(p, FAUNA);
        }
    }

    /** Mobs whose Poison skill is forced on once. */
    public static final Set<String> FORCE_TOGGLE_POISON = Set.of("emperor_scorpion");

    // Mob -> Tensura breath skills cast through a held-attack goal.
    // Range in blocks; cooldowns, hold time and initial cooldown in ticks.
    public static final Map<String, List<SkillCast>> CASTS = new HashMap<>();

    static {
        // Example: basilisk casts within 12 blocks, waits 200 ticks (10 seconds at 20 ticks per
        // second) between casts, holds for up to 40 ticks, and waits 40 ticks before its first
        // cast.
        CASTS.put("basilisk", List.of(
                new SkillCast(IntrinsicSkills.PARALYSING_BREATH, 12.0, 200, 40, 40)));
        CASTS.put("emperor_scorpion", List.of(
                new SkillCast(IntrinsicSkills.POISONOUS_BREATH, 12.0, 220, 40, 60)));
        CASTS.put("brutalfly", List.of(
                new SkillCast(IntrinsicSkills.POISONOUS_BREATH, 14.0, 240, 40, 60)));
        CASTS.put("kraken", List.of(
                new SkillCast(IntrinsicSkills.THUNDER_BREATH, 22.0, 240, 50, 80)));
        // Two casts: flame gets goal priority 1 and ice priority 2, and their different initial
        // cooldowns stagger the first uses.
        CASTS.put("king", List.of(
                new SkillCast(IntrinsicSkills.FLAME_BREATH, 28.0, 160, 50, 40),
                new SkillCast(IntrinsicSkills.ICE_BREATH, 28.0, 160, 50, 120)));
        CASTS.put("queen", List.of(
                new SkillCast(IntrinsicSkills.THUNDER_BREATH, 28.0, 180, 50, 40),
                new SkillCast(IntrinsicSkills.PARALYSING_BREATH, 28.0, 240, 40, 140)));
    }
}
