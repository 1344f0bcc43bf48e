// Stand-in for the game's Goal: one thing a mob can do, run by its GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public void start() {}

    public void stop() {}

    public void tick() {}

    /** The stand-in selector ticks running goals every tick either way. */
    public boolean requiresUpdateEveryTick() {
        return false;
    }

    /** Ticks as the count of canUse checks, which come every other tick. */
    protected static int reducedTickDelay(int ticks) {
        return (ticks + 1) / 2;
    }

    public void setFlags(EnumSet<Flag> flags) {
        this.flags = flags;
    }

    public enum Flag { LOOK }
}
