// Stand-in for the game's Mob: a living entity with goals, a target and a look control.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    private final LookControl lookControl = new LookControl();
    private LivingEntity target;

    public Mob(EntityType type, Level level) {
        super(type, level);
    }

    public LivingEntity getTarget() {
        return this.target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public LookControl getLookControl() {
        return this.lookControl;
    }
}
