/*
 * Runs the compat mod end to end through ExampleGame. The static setup loads the mod once. Each
 * test then spawns its own entities on a shared server-side level, ticks them, hurts them or adds
 * effects, and checks health, energy, effects, goals, skills and stderr output. Each new entity
 * gets its own existence and skill map from the storages, so mobs from one test do not carry state
 * into another. The first block checks one job of the mod per test, and the second checks the
 * rules those jobs rest on.
 */
package com.cynoza.antarchytensuracompat;

import static io.github.manasmods.tensura.damage.TensuraDamageTypes.ENERGY_DRAIN;
import static net.minecraft.world.damagesource.DamageTypes.MOB_ATTACK;
import static org.junit.jupiter.api.Assertions.*;

import com.cynoza.antarchytensuracompat.ai.SkillHeldAttackGoal;

import dev.architectury.registry.registries.RegistrySupplier;

import example.ExampleGame;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.ability.TensuraSkillInstance;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.registry.skill.CommonSkills;
import io.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector.PrioritizedGoal;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class CompatTest {
    /**
     * Static fields initialise in order when the class loads, before any test runs, so the mod is
     * loaded and its subscribers registered exactly once, and its start-up message is kept here
     * for the first test.
     */
    private static final String LOAD_LOG = logOf(ExampleGame::load);
    /**
     * The false flag makes this the server-side level; the client test builds its own Level(true).
     */
    private static final Level SERVER = new Level(false);
    private static final Holder<MobEffect> POISON = TensuraMobEffects.getReference(TensuraMobEffects.MAGICULE_POISON);
    private static final Holder<MobEffect> INSANITY = TensuraMobEffects.getReference(TensuraMobEffects.INSANITY);

    // --- one test a job ---

    @Test
    void loadConstructsTheModAndRegistersBothSubscribers() {
        assertTrue(LOAD_LOG.contains("Antarchy x Tensura compat loaded"));
        Mob basilisk = spawn("antarchy:basilisk", 0);
        // One tick runs the tick handler, which lifts the basilisk's max health to 50 through the
        // first-seen buffs.
        ticks(1, basilisk);
        assertEquals(50, basilisk.getMaxHealth());
        // The combat subscriber scales the basilisk's hit of 4 to 7, a factor of 1.75.
        assertEquals(7, hit("minecraft:zombie", MOB_ATTACK, basilisk, basilisk));
    }

    @Test
    void effectImmunityRefusesMagiculePoisonAndInsanityOnAntarchyMobsOnly() {
        Mob basilisk = spawn("antarchy:basilisk", 0);
        Mob zombie = spawn("minecraft:zombie", 0);
        for (Holder<MobEffect> effect : List.of(POISON, INSANITY)) {
            // Both Tensura effects are refused by the Antarchy basilisk and accepted by a vanilla
            // zombie.
            assertFalse(basilisk.addEffect(new MobEffectInstance(effect)));
            assertTrue(zombie.addEffect(new MobEffectInstance(effect)));
        }
        // A new, unrelated effect is still accepted, so the refusal covers only those two effects.
        assertTrue(basilisk.addEffect(new MobEffectInstance(new Holder<>(new MobEffect()))));
    }

    @Test
    void energyDrainOnAntarchyMobsBecomesZero() {
        Mob basilisk = spawn("antarchy:basilisk", 0);
        assertEquals(0, hit("antarchy:basilisk", ENERGY_DRAIN, basilisk, basilisk));
        // The zombie takes the full 4 from a source with no causing and no direct entity, so null
        // sources must pass through the handler.
        assertEquals(4, hit("minecraft:zombie", ENERGY_DRAIN, null, null));
    }

    @Test
    void damageBuffScalesByTheCausingOrElseTheDirectAntarchyMob() {
        Mob basilisk = spawn("antarchy:basilisk", 0);
        Mob jerry = spawn("antarchy:jerry", 0);
        Mob unlisted = spawn("antarchy:unlisted", 0);
        // With no causing entity, the direct basilisk decides: 4 × 1.75 = 7.
        assertEquals(7, hit("minecraft:zombie", MOB_ATTACK, null, basilisk));
        // A vanilla causing entity wins over the Antarchy direct one, so the hit stays 4.
        assertEquals(4, hit("minecraft:zombie", MOB_ATTACK, spawn("minecraft:zombie", 0), basilisk));
        // An Antarchy path alone is not enough: jerry and an unlisted path both deal the plain 4.
        assertEquals(4, hit("minecraft:zombie", MOB_ATTACK, jerry, jerry));
        assertEquals(4, hit("minecraft:zombie", MOB_ATTACK, unlisted, unlisted));
    }

    @Test
    void tickUpkeepClearsBothEffectsAndRefillsEnergyOutsideItsBand() {
        Mob basilisk = spawn("antarchy:basilisk", 0);
        basilisk.forceAddEffect(new MobEffectInstance(POISON));
        basilisk.forceAddEffect(new MobEffectInstance(INSANITY));
        // 240 of 1000 magicule is below the band and 500 aura is over its cap of 400, so one tick
        // sets both to their maxima.
        IExistence existence = existence(basilisk, 1000, 240, 400, 500);
        ticks(1, basilisk);
        assertFalse(basilisk.hasEffect(POISON) || basilisk.hasEffect(INSANITY));
        assertEquals(List.of(1000.0, 400.0), List.of(existence.getMagicule(), existence.getAura()));
    }

    @Test
    void firstSeenBuffsRaiseHealthInProportionAndKnockbackResistanceOnce() {
        Mob scorpion = spawn("antarchy:emperor_scorpion", 0);
        scorpion.setHealth(10);
        // Two ticks show that the buffs apply once. Max health goes from 20 to 60 and health keeps
        // its share, 10/20 becoming 30/60. Knockback resistance ends at 0.2, not twice that.
        ticks(2, scorpion);
        assertEquals(List.of(30f, 60f), List.of(scorpion.getHealth(), scorpion.getMaxHealth()));
        assertEquals(0.2, scorpion.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getValue(), 1e-9);
    }

    @Test
    void breathCastsAddAGoalPerCastAndBreatheAtTheTargetAfterTheDelay() {
        Mob king = spawn("antarchy:king", 0);
        ticks(2, king);
        List<PrioritizedGoal> goals = king.goalSelector.getAvailableGoals();
        // After two ticks there are exactly two goals, at priorities 1 and 2: one per breath cast,
        // added once and not again on the second tick.
        assertEquals(List.of(1, 2), goals.stream().map(PrioritizedGoal::priority).toList());
        assertTrue(goals.stream().allMatch(goal -> goal.goal() instanceof SkillHeldAttackGoal));

        Mob basilisk = spawn("antarchy:basilisk", 0);
        Mob zombie = spawn("minecraft:zombie", 5);
        basilisk.setTarget(zombie);
        // The zombie stands 5 away, and after 41 ticks the breath has not fired yet.
        ticks(41, basilisk);
        assertEquals(20, zombie.getHealth());
        ticks(1, basilisk);
        // The press on tick 42 deals the breath's 2, scaled by 1.75 because the basilisk is the
        // causing entity: 20 - 3.5 = 16.5.
        assertEquals(16.5, zombie.getHealth(), 1e-6);
    }

    @Test
    void statsRepairReinitsFromTheDataOnceAndLearnsItsSkills() {
        // weak keeps the default empty existence and has a breath with mastery -5; unskilled has
        // 5000 magicule but 0 aura and no skills.
        Mob weak = spawn("antarchy:basilisk", 0);
        ManasSkillInstance breath = new TensuraSkillInstance(IntrinsicSkills.PARALYSING_BREATH.get());
        breath.setMastery(-5);
        SkillHelper.learnSkill(weak, breath);
        Mob unskilled = spawn("antarchy:basilisk", 0);
        existence(unskilled, 5000, 5000, 0, 0);
        String log = logOf(() -> ticks(60, weak, unskilled));
        // Each mob is repaired once over 60 ticks, giving two #1 lines and no #2.
        assertEquals(2, count(log, "[repair #1 BEFORE] basilisk"));
        assertEquals(2, count(log, "[repair #1 AFTER ] basilisk"));
        assertFalse(log.contains("repair #2"));
        double maxMagicule = TensuraStorages.getExistenceFrom(weak).getMaxMagicule();
        // Max magicule is rerolled within the basilisk's data range of 4000 to 6000.
        assertTrue(maxMagicule >= 4000 && maxMagicule <= 6000, "max magicule " + maxMagicule);
        // The negative mastery of the instance already learned is raised to 0.
        assertEquals(0, breath.getMastery());
        assertTrue(SkillUtils.hasSkill(unskilled, IntrinsicSkills.PARALYSING_BREATH.get()));
    }

    @Test
    void poisonIsToggledOnOnceTheScorpionHasIt() {
        Mob scorpion = spawn("antarchy:emperor_scorpion", 0);
        Mob basilisk = spawn("antarchy:basilisk", 0);
        // The first tick runs before either mob has Poison; they learn it only afterwards.
        ticks(1, scorpion, basilisk);
        SkillHelper.learnSkill(scorpion, new TensuraSkillInstance(CommonSkills.POISON.get()));
        SkillHelper.learnSkill(basilisk, new TensuraSkillInstance(CommonSkills.POISON.get()));
        ticks(1, scorpion, basilisk);
        ManasSkillInstance poison = SkillUtils.getSkillOrNull(scorpion, CommonSkills.POISON.get());
        // At the next tick the scorpion's Poison is switched on and the basilisk's is left off.
        assertTrue(poison.isToggled());
        assertFalse(SkillUtils.getSkillOrNull(basilisk, CommonSkills.POISON.get()).isToggled());
        poison.setToggled(false);
        // Switched off by hand, it stays off, so the toggle happens once and not every tick.
        ticks(1, scorpion);
        assertFalse(poison.isToggled());
    }

    @Test
    void publicLookUpsGiveTheAntarchyPathAndTheDataStats() {
        // The id's path comes back for the antarchy namespace, and null comes back for another
        // namespace or a null entity.
        assertEquals("basilisk", MobBuffs.antarchyPath(spawn("antarchy:basilisk", 0)));
        assertNull(MobBuffs.antarchyPath(spawn("minecraft:zombie", 0)));
        assertNull(MobBuffs.antarchyPath(null));
        assertEquals(new ExpectedStats.Stats(80, 4000, 6000, 2000, 3000, List.of("tensura:paralysing_breath")),
                ExpectedStats.get("basilisk"));
    }

    // --- the rules the jobs rest on ---

    @Test
    void expectedStatsFallBackToTheirDefaultsAndAnAbsentFileIsNull() {
        // test_probe comes out as 40, 300, 300, 50, 50, and its skill list keeps an id that no
        // registry holds; the repair test relies on that id.
        assertEquals(new ExpectedStats.Stats(40, 300, 300, 50, 50, List.of("tensura:flame_breath", "tensura:no_such_skill")),
                ExpectedStats.get("test_probe"));
        // A mob id with no data gives null, not default stats.
        assertNull(ExpectedStats.get("no_such_mob"));
    }

    @Test
    void energyBandKeepsInRangeValuesRefillsMagiculeInSleepModeAndSkipsACapOfZero() {
        Mob mob = spawn("antarchy:basilisk", 0);
        IExistence existence = existence(mob, 1000, 250, 400, 100);
        ticks(1, mob);
        // 250 of 1000 and 100 of 400 stay as they are; since 240 was refilled above, the band's
        // low edge lies between 24% and 25% of the cap.
        assertEquals(List.of(250.0, 100.0), List.of(existence.getMagicule(), existence.getAura()));
        existence.setSleepModeTime(10);
        existence.setAura(200);
        ticks(1, mob);
        // In sleep mode, magicule is refilled even though 250 was in band, while 200 aura of 400
        // is left alone.
        assertEquals(List.of(1000.0, 200.0), List.of(existence.getMagicule(), existence.getAura()));
        Mob empty = spawn("antarchy:basilisk", 0);
        IExistence none = existence(empty, 0, 50, 0, 50);
        ticks(1, empty);
        // Caps of 0 are skipped, so magicule and aura of 50 stay 50.
        assertEquals(List.of(50.0, 50.0), List.of(none.getMagicule(), none.getAura()));
    }

    @Test
    void repairsStopAfterSixCountedAttemptsAndSkipSkillIdsTheRegistryLacks() {
        Mob probe = spawn("antarchy:test_probe", 0);
        String log = logOf(() -> {
            for (int i = 0; i < 400; i++) {
                // Max magicule is zeroed before each of 400 ticks, so the mob is off its data
                // every time, yet only six repairs are logged.
                TensuraStorages.getExistenceFrom(probe).setMaxMagicule(0);
                ticks(1, probe);
            }
        });
        assertEquals(6, count(log, "BEFORE"));
        // The unknown id is logged and skipped, while flame breath from the same list is still
        // learned.
        assertTrue(log.contains("skill tensura:no_such_skill is not in the skill registry - skipped"));
        assertTrue(SkillUtils.hasSkill(probe, IntrinsicSkills.FLAME_BREATH.get()));
    }

    @Test
    void heldGoalWaitsHoldsWithinOneAndAHalfRangeCoolsDownAndEndsWhenOnHeldSaysNo() {
        // The press and hold counts and onHeld's answer sit in arrays so that the anonymous skill
        // can change them.
        int[] pressedAndHeld = {0, 0};
        boolean[] goOn = {true};
        ManasSkill skill = new ManasSkill() {
            @Override
            public void onPressed(ManasSkillInstance instance, LivingEntity entity, int keyNumber, int mode) {
                pressedAndHeld[0]++;
            }

            @Override
            public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks, int mode) {
                pressedAndHeld[1]++;
                return goOn[0];
            }
        };
        Mob mob = spawn("minecraft:zombie", 0);
        Mob target = spawn("minecraft:zombie", 5);
        mob.setTarget(target);
        SkillHelper.learnSkill(mob, new ManasSkillInstance(skill));
        mob.goalSelector.addGoal(1, new SkillHeldAttackGoal(mob,
                new RegistrySupplier<>(ResourceLocation.parse("test:skill"), skill), 10, 3, 100, 2));
        // Three ticks pass with no press, and the fourth tick presses.
        ticks(3, mob);
        assertEquals(0, pressedAndHeld[0]);
        ticks(1, mob);
        target.setPos(14, 0, 0);
        // At 14 the hold goes on every tick, since 14 is within 1.5 × 10 = 15; three ticks give
        // three holds and no new press.
        ticks(3, mob);
        assertArrayEquals(new int[] {1, 3}, pressedAndHeld);
        target.setPos(16, 0, 0);
        // At 16, beyond 15, the hold ends with no onHeld call.
        ticks(1, mob);
        target.setPos(5, 0, 0);
        // Back at 5 for three ticks, there is still no press because the goal is cooling down.
        ticks(3, mob);
        assertArrayEquals(new int[] {1, 3}, pressedAndHeld);
        goOn[0] = false;
        // With onHeld now answering false, three ticks give a single press and a single hold, and
        // then the hold stops.
        ticks(3, mob);
        assertArrayEquals(new int[] {2, 4}, pressedAndHeld);
    }

    @Test
    void clientSideDoesNothingAndNonMobsGetOnlyTheUpkeep() {
        Mob client = ExampleGame.spawn("antarchy:emperor_scorpion", new Level(true), 0);
        client.forceAddEffect(new MobEffectInstance(POISON));
        IExistence clientExistence = existence(client, 1000, 0, 0, 0);
        ticks(1, client);
        assertTrue(client.hasEffect(POISON));
        // On the client level nothing changes: Poison stays, magicule stays 0 and max health stays
        // 20.
        assertEquals(List.of(0.0, 20.0), List.of(clientExistence.getMagicule(), (double) client.getMaxHealth()));

        // A plain LivingEntity of the scorpion's Antarchy type is not a Mob, so it gets no goals
        // and no buffs.
        LivingEntity living = new LivingEntity(client.getType(), SERVER);
        living.forceAddEffect(new MobEffectInstance(POISON));
        IExistence existence = existence(living, 1000, 0, 0, 0);
        // Twenty ticks write nothing to stderr, so no repair runs, yet the upkeep still clears
        // Poison and refills magicule to 1000.
        assertEquals("", logOf(() -> ticks(20, living)));
        assertFalse(living.hasEffect(POISON));
        assertEquals(List.of(1000.0, 20.0), List.of(existence.getMagicule(), (double) living.getMaxHealth()));
    }

    private static Mob spawn(String id, double x) {
        return ExampleGame.spawn(id, SERVER, x);
    }

    private static void ticks(int count, Entity... entities) {
        // Each tick passes every entity in argument order, so several mobs advance together.
        for (int i = 0; i < count; i++) ExampleGame.tick(List.of(entities));
    }

    /** The health that a hit of 4 takes off a new target of that id. */
    private static float hit(String targetId, ResourceKey<DamageType> type, Entity entity, Entity direct) {
        // A fresh target each call means damage is measured from untouched health; entity and
        // direct may be null.
        Mob target = spawn(targetId, 0);
        target.hurt(new DamageSource(type, entity, direct), 4);
        return target.getMaxHealth() - target.getHealth();
    }

    private static IExistence existence(LivingEntity entity, double maxMagicule, double magicule, double maxAura, double aura) {
        // Returns the entity's own storage, so later reads see the values that the handlers
        // changed.
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        existence.setMaxMagicule(maxMagicule);
        existence.setMagicule(magicule);
        existence.setMaxAura(maxAura);
        existence.setAura(aura);
        return existence;
    }

    private static int count(String text, String part) {
        // Pattern.quote makes brackets and # literal, and the -1 limit keeps trailing empty pieces
        // so that a match at the end counts: "a#b#" split on "#" gives three pieces, two matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static String logOf(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }
}
