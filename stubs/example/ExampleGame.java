// The game's part, as one short example: loads the mod, spawns entities on a server-side level,
// ticks them, lands a few hits and prints what became of each entity.
package example;

import com.cynoza.antarchytensuracompat.AntarchyCombatEvents;
import com.cynoza.antarchytensuracompat.AntarchyCompatTickHandler;
import com.cynoza.antarchytensuracompat.AntarchyTensuraSkillCompat;
import com.cynoza.antarchytensuracompat.MobBuffs;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class ExampleGame {

    private ExampleGame() {}

    /** What the loader does: constructs the @Mod class and registers its subscribers on the game bus. */
    public static void load() {
        new AntarchyTensuraSkillCompat();
        NeoForge.EVENT_BUS.register(AntarchyCombatEvents.class);
        NeoForge.EVENT_BUS.register(AntarchyCompatTickHandler.class);
    }

    /** A mob of the given type id, registered on first use, at x on the level. */
    public static Mob spawn(String id, Level level, double x) {
        ResourceLocation key = ResourceLocation.parse(id);
        // In Minecraft, BuiltInRegistries.ENTITY_TYPE is a defaulted registry that gives the pig
        // type for an unknown id and is frozen after start-up; this stub gives null and registers
        // the new type on the spot.
        EntityType type = BuiltInRegistries.ENTITY_TYPE.get(key);
        if (type == null) type = BuiltInRegistries.ENTITY_TYPE.register(key, new EntityType());
        Mob mob = new Mob(type, level);
        mob.setPos(x, 0, 0);
        return mob;
    }

    /** One game tick: each entity ages, a Mob's goals run, and EntityTickEvent.Post is posted. */
    public static void tick(List<? extends Entity> entities) {
        for (Entity entity : entities) {
            entity.tickCount++;
            // Unlike in Minecraft, goals run here for client-side mobs too, and the tick does no
            // other entity work.
            if (entity instanceof Mob mob) mob.goalSelector.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
    }

    public static void main(String[] args) {
        load();
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, LivingIncomingDamageEvent.class, event ->
                System.out.printf("  %s took %s from %s%n", name(event.getEntity()), event.getAmount(),
                        name(event.getSource().getEntity())));

        List<String> ids = args.length > 0 ? List.of(args)
                : List.of("antarchy:basilisk", "antarchy:emperor_scorpion", "antarchy:jerry", "minecraft:zombie");
        Level level = new Level(false);
        List<Mob> mobs = new ArrayList<>();
        for (String id : ids) mobs.add(spawn(id, level, 3.0 * mobs.size()));
        Mob prey = mobs.stream().filter(mob -> MobBuffs.antarchyPath(mob) == null).findFirst().orElse(null);
        for (Mob mob : mobs) {
            if (MobBuffs.antarchyPath(mob) != null) mob.setTarget(prey);
            mob.addEffect(new MobEffectInstance(TensuraMobEffects.getReference(TensuraMobEffects.MAGICULE_POISON)));
        }

        for (int i = 0; i < 200; i++) tick(mobs);

        for (Mob mob : mobs) {
            if (mob.getTarget() == null) continue;
            System.out.printf("%s hits %s for 4.0%n", name(mob), name(mob.getTarget()));
            mob.getTarget().hurt(new DamageSource(DamageTypes.MOB_ATTACK, mob, mob), 4.0F);
        }
        for (Mob mob : mobs) {
            System.out.printf("%s takes an energy drain of 5.0%n", name(mob));
            mob.hurt(new DamageSource(TensuraDamageTypes.ENERGY_DRAIN, null, null), 5.0F);
        }
        for (Mob mob : mobs) report(mob);
    }

    private static void report(LivingEntity entity) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        List<String> skills = SkillUtils.getLearnedSkills(entity).stream().map(skill ->
                SkillAPI.getSkillRegistry().getKey(skill.getSkill()) + (skill.isToggled() ? " (on)" : "")).toList();
        List<ResourceLocation> effects = Stream.of(TensuraMobEffects.MAGICULE_POISON, TensuraMobEffects.INSANITY)
                .filter(effect -> entity.hasEffect(TensuraMobEffects.getReference(effect))).map(RegistrySupplier::getId).toList();
        System.out.printf("%s health=%.2f/%.2f knockbackResistance=%.2f magicule=%.0f/%.0f aura=%.0f/%.0f skills=%s effects=%s%n",
                name(entity), entity.getHealth(), entity.getMaxHealth(),
                entity.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getValue(),
                existence.getMagicule(), existence.getMaxMagicule(), existence.getAura(), existence.getMaxAura(),
                skills, effects);
    }

    private static String name(Entity entity) {
        return entity == null ? "nothing" : String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
    }
}
