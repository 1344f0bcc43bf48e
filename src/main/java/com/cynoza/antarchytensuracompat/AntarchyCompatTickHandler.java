/*
 * Runs on every server-side entity tick and acts only on living entities whose type is in the
 * antarchy namespace. Each tick it removes Magicule Poison and Insanity and pulls magicule and
 * aura back into range. For Mob instances, the first tick seen applies attribute buffs from
 * MobBuffs.BUFFS and adds breath-skill goals from MobBuffs.CASTS. Every 40 ticks it compares the
 * mob with the stats ExpectedStats reads from the bundled entity_existence JSON, and
 * re-initialises its existence data and skills if magicule or skills fall short. Per-entity
 * progress is kept in weak-keyed collections, so entries disappear once an entity object is
 * garbage collected.
 */
package com.cynoza.antarchytensuracompat;

import com.cynoza.antarchytensuracompat.ai.SkillHeldAttackGoal;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.TensuraSkillInstance;
import io.github.manasmods.tensura.data.existence.EntityExistenceData;
import io.github.manasmods.tensura.handler.AttributeHandler;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.registry.skill.CommonSkills;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-Antarchy-mob management, keyed by the entity type's registry path:
 * the path selects both the buff table entry and the entity_existence
 * datapack file.
 */
@EventBusSubscriber(modid = AntarchyTensuraSkillCompat.MOD_ID)
public class AntarchyCompatTickHandler {

    /**
     * Package-visible so that the mod entry class logs through this same logger.
     */
    static final Logger LOG = LoggerFactory.getLogger(AntarchyTensuraSkillCompat.MOD_ID);

    /**
     * Fixed modifier ids let applyBuffs find its own modifier and replace it, instead of stacking
     * a second copy each time it runs.
     */
    private static final ResourceLocation HEALTH_ID =
            ResourceLocation.fromNamespaceAndPath(AntarchyTensuraSkillCompat.MOD_ID, "health_buff");
    private static final ResourceLocation KB_ID =
            ResourceLocation.fromNamespaceAndPath(AntarchyTensuraSkillCompat.MOD_ID, "knockback_buff");

    /**
     * Membership means a one-time step is done for that entity object. A mob reloaded from disk is
     * a new object, so it is processed again; its saved health and knockback modifiers are then
     * matched by id and left unchanged.
     */
    private static final Set<LivingEntity> BUFF_DONE = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Set<LivingEntity> POISON_DONE = Collections.newSetFromMap(new WeakHashMap<>());

    // Repairs per mob are capped at MAX_REPAIR_ATTEMPTS.
    private static final Map<LivingEntity, Integer> REPAIR_ATTEMPTS = new WeakHashMap<>();
    /**
     * Caps how many times ensureTensuraStats re-initialises one entity object, so a mob that never
     * reaches the datapack numbers is not rebuilt forever.
     */
    private static final int MAX_REPAIR_ATTEMPTS = 6;

    /** Server-side tick for every Antarchy living entity. */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Non-living entities carry no effects or existence storage to manage.
        if (!(event.getEntity() instanceof LivingEntity living)) return;
        // Effects, energy and goals are changed only on the server.
        if (living.level().isClientSide()) return;

        // A null path marks a non-Antarchy entity; everything below is skipped for it.
        String path = MobBuffs.antarchyPath(living);
        if (path == null) return;

        // --- always on: clear these effects and keep energy in range ---
        clearIfPresent(living, TensuraMobEffects.getReference(TensuraMobEffects.MAGICULE_POISON));
        clearIfPresent(living, TensuraMobEffects.getReference(TensuraMobEffects.INSANITY));
        keepEnergySafe(living);

        // Effect clearing and energy upkeep above apply to any Antarchy living entity, but buffs
        // and goals need a Mob's goalSelector.
        if (!(living instanceof Mob mob)) return;

        // Buffs are applied before goals are attached, and the state is logged afterwards, so the
        // first-seen log already reflects the buffed mob.
        if (!BUFF_DONE.contains(living)) {
            applyBuffs(mob, path);
            attachSkillGoals(mob, path);
            BUFF_DONE.add(living);
            logState("first seen", mob, path);
        }

        // Every 40 ticks, repair missing Tensura stats.
        if (mob.tickCount % 40 == 20) ensureTensuraStats(mob, path);

        // The entity is only marked done once forceTogglePoison finds the Poison skill; a mob
        // without it is checked again on every tick.
        if (MobBuffs.FORCE_TOGGLE_POISON.contains(path) && !POISON_DONE.contains(living)
                && forceTogglePoison(mob)) {
            POISON_DONE.add(living);
        }
    }

    /**
     * Re-applies the entity_existence datapack stats when the mob's max
     * magicule is below 95% of the datapack minimum or a registered skill
     * from its ability list is missing. Bounded by MAX_REPAIR_ATTEMPTS.
     */
    private static void ensureTensuraStats(Mob mob, String path) {
        // A missing entry counts as zero attempts.
        int attempts = REPAIR_ATTEMPTS.getOrDefault(mob, 0);
        if (attempts >= MAX_REPAIR_ATTEMPTS) return;

        // Null means there is no bundled JSON for this path or it failed to parse, so there is
        // nothing to compare against.
        ExpectedStats.Stats stats = ExpectedStats.get(path);
        if (stats == null) return;

        // Example: min_magicule 10000 gives a threshold of 9500, so a mob at 9400 max magicule is
        // repaired.
        boolean needRepair = EnergyHelper.getMaxMagicule(mob) < stats.minMagicule() * 0.95;
        if (!needRepair) {
            // The skill scan runs only if magicule passed. Ids missing from the skill registry are
            // ignored here, so they cannot trigger a repair on their own.
            for (String id : stats.abilities()) {
                ManasSkill skill = SkillAPI.getSkillRegistry().get(ResourceLocation.parse(id));
                if (skill != null && !SkillUtils.hasSkill(mob, skill)) {
                    needRepair = true;
                    break;
                }
            }
        }

        if (!needRepair) return;
        // The attempt is counted before the repair runs, so a repair that fails still uses up one
        // of the six.
        REPAIR_ATTEMPTS.put(mob, attempts + 1);

        List<ResourceLocation> skills = new ArrayList<>();
        for (String id : stats.abilities()) {
            skills.add(ResourceLocation.parse(id));
        }

        // The existence record is built by hand from the parsed numbers, with id "antarchy:" plus
        // the path and the full ability list.
        EntityExistenceData data = new EntityExistenceData(
                ResourceLocation.parse("antarchy:" + path),
                stats.spiritualHealth(), stats.minMagicule(), stats.maxMagicule(),
                stats.minAura(), stats.maxAura(), Optional.of(skills),
                Optional.empty(), Optional.empty());

        logState("repair #" + (attempts + 1) + " BEFORE", mob, path);
        // After the existence init, each ability is also learned directly, so registered skills
        // end up on the mob whether or not the init added them.
        AttributeHandler.initEntityExistence(mob, mob.level(),
                TensuraStorages.getExistenceFrom(mob), data);
        for (String id : stats.abilities()) {
            learnDirectly(mob, ResourceLocation.parse(id));
        }
        logState("repair #" + (attempts + 1) + " AFTER ", mob, path);
    }

    /**
     * Learns the skill with NoMagiculeCost if the mob lacks it, raises a
     * negative mastery to 0 and toggles the skill on when possible.
     */
    private static void learnDirectly(Mob mob, ResourceLocation skillId) {
        ManasSkill skill = SkillAPI.getSkillRegistry().get(skillId);
        if (skill == null) {
            LOG.warn("skill {} is not in the skill registry - skipped", skillId);
            return;
        }

        // An existing instance is reused as it is, so the NoMagiculeCost tag is only set on skills
        // learned here.
        ManasSkillInstance instance = SkillUtils.getSkillOrNull(mob, skill);
        if (instance == null) {
            TensuraSkillInstance tensura = new TensuraSkillInstance(skill);
            tensura.getOrCreateTag().putBoolean("NoMagiculeCost", true);
            SkillHelper.learnSkill(mob, tensura);
            // The instance is read back from the mob, so later changes apply to the stored
            // instance; null here means learning did not take.
            instance = SkillUtils.getSkillOrNull(mob, skill);
        }
        if (instance == null) {
            LOG.warn("could not learn {} on {}", skillId, mob.getType());
            return;
        }

        // Only negative mastery is changed; zero or positive mastery is left alone.
        if (instance.getMastery() < 0) {
            instance.setMastery(0);
            instance.markDirty();
        }
        // Toggled only when the instance allows it for this mob; onToggleOn is called after the
        // flag is set.
        if (!instance.isToggled() && instance.canBeToggled(mob)) {
            instance.setToggled(true);
            instance.onToggleOn(mob);
        }
    }

    /**
     * Logs the stage, path, reached maxMagicule, the datapack minimum and
     * which of the datapack's skills the mob is missing.
     */
    private static void logState(String stage, Mob mob, String path) {
        ExpectedStats.Stats stats = ExpectedStats.get(path);

        int have = 0;
        int want = 0;
        StringBuilder missing = new StringBuilder();
        // Without stats, both counts stay 0 and the minimum is logged as -1.
        if (stats != null) {
            for (String id : stats.abilities()) {
                want++;
                ManasSkill skill = SkillAPI.getSkillRegistry().get(ResourceLocation.parse(id));
                // An id that is not registered is listed as missing, as well as a skill the mob
                // lacks.
                if (skill != null && SkillUtils.hasSkill(mob, skill)) {
                    have++;
                } else {
                    missing.append(id).append(' ');
                }
            }
        }
        LOG.info("[{}] {} maxMagicule={} (data wants >= {}) skills={}/{} {}",
                stage, path, (long) EnergyHelper.getMaxMagicule(mob),
                stats == null ? -1 : stats.minMagicule(), have, want,
                missing.length() == 0 ? "" : "MISSING: " + missing);
    }

    private static void applyBuffs(Mob mob, String path) {
        MobBuffs.Buff buff = MobBuffs.BUFFS.get(path);
        if (buff == null) return;

        AttributeInstance maxHealth = mob.getAttribute(Attributes.MAX_HEALTH);
        // Only multipliers above 1.0 add a health modifier; 1.0 or less leaves max health
        // untouched.
        if (maxHealth != null && buff.healthMult() > 1.0) {
            // ADD_MULTIPLIED_BASE adds base times the amount. Example: healthMult 2.5 gives 1.5,
            // so a base of 20 becomes 20 + 30 = 50 before other modifiers.
            double wantedMod = buff.healthMult() - 1.0;
            AttributeModifier existing = maxHealth.getModifier(HEALTH_ID);
            // The tolerance compare skips the swap when an equal modifier is already there, for
            // example one loaded with a saved mob.
            if (existing == null || Math.abs(existing.amount() - wantedMod) > 1e-6) {
                float oldMax = mob.getMaxHealth();
                float oldHp = mob.getHealth();
                if (existing != null) maxHealth.removeModifier(HEALTH_ID);
                maxHealth.addPermanentModifier(new AttributeModifier(HEALTH_ID, wantedMod,
                        AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                // keep the hp proportion under the new cap
                float newMax = mob.getMaxHealth();
                // Example: 10 of 20 hp with a new max of 50 becomes 25. A zero old max gives full
                // health.
                mob.setHealth(oldMax > 0 ? oldHp / oldMax * newMax : newMax);
            }
        }

        AttributeInstance kbResist = mob.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        // ADD_VALUE adds the buff as a flat amount to knockback resistance; zero adds nothing.
        if (kbResist != null && buff.extraKnockbackResist() > 0) {
            AttributeModifier existing = kbResist.getModifier(KB_ID);
            if (existing == null || Math.abs(existing.amount() - buff.extraKnockbackResist()) > 1e-6) {
                if (existing != null) kbResist.removeModifier(KB_ID);
                kbResist.addPermanentModifier(new AttributeModifier(KB_ID, buff.extraKnockbackResist(),
                        AttributeModifier.Operation.ADD_VALUE));
            }
        }
    }

    private static void attachSkillGoals(Mob mob, String path) {
        List<MobBuffs.SkillCast> casts = MobBuffs.CASTS.get(path);
        if (casts == null) return;
        // Goals get priorities 1, 2, … in list order, so an earlier cast in the list takes
        // precedence in the GoalSelector.
        int priority = 1;
        for (MobBuffs.SkillCast c : casts) {
            mob.goalSelector.addGoal(priority++, new SkillHeldAttackGoal(
                    mob, c.skill(), c.range(), c.cooldownTicks(), c.maxHoldTicks(), c.initialCooldown()));
        }
    }

    private static void clearIfPresent(LivingEntity living, Holder<MobEffect> effect) {
        // A null holder is skipped rather than passed to the effect methods.
        if (effect != null && living.hasEffect(effect)) living.removeEffect(effect);
    }

    /**
     * Refills magicule and aura to their caps when they exceed the cap or
     * drop below 25% of it; magicule is also refilled while sleep mode is
     * active.
     */
    private static void keepEnergySafe(LivingEntity living) {
        IExistence existence = TensuraStorages.getExistenceFrom(living);
        double cap = EnergyHelper.getMaxMagicule(living);
        double auraCap = EnergyHelper.getMaxAura(living);
        boolean dirty = false;

        // getSleepModeTime() > 0 means Tensura's sleep mode is running.
        double magicule = existence.getMagicule();
        // Example: cap 1000 refills magicule 200 (below 250) and 1200 to 1000, but leaves 600
        // unless sleep mode is on. A cap of zero or less skips the check.
        if (cap > 0 && (magicule > cap || magicule < cap * 0.25 || existence.getSleepModeTime() > 0)) {
            existence.setMagicule(cap);
            dirty = true;
        }
        double aura = existence.getAura();
        // Aura follows the same 25% and over-cap rule, without the sleep-mode case.
        if (auraCap > 0 && (aura > auraCap || aura < auraCap * 0.25)) {
            existence.setAura(auraCap);
            dirty = true;
        }
        // Marked dirty once, only if either value changed.
        if (dirty) existence.markDirty();
    }

    private static boolean forceTogglePoison(LivingEntity living) {
        ManasSkillInstance instance =
                SkillUtils.getSkillOrNull(living, CommonSkills.POISON.get());
        // False tells the tick handler to try again later; true means the skill is now on, whether
        // or not it was already toggled.
        if (instance == null) return false;
        if (!instance.isToggled()) {
            instance.setToggled(true);
            instance.onToggleOn(living);
        }
        return true;
    }
}
