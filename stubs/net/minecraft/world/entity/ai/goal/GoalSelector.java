// Stand-in for the game's GoalSelector: starts, ticks and stops a mob's goals by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final List<PrioritizedGoal> goals = new ArrayList<>();
    private final Set<Goal> running = new HashSet<>();
    private int ticks;

    public record PrioritizedGoal(int priority, Goal goal) {}

    public void addGoal(int priority, Goal goal) {
        this.goals.add(new PrioritizedGoal(priority, goal));
        this.goals.sort(Comparator.comparingInt(PrioritizedGoal::priority));
    }

    public List<PrioritizedGoal> getAvailableGoals() {
        return this.goals;
    }

    /**
     * A running goal that can't continue is stopped, otherwise ticked. Then, every other tick, each
     * idle goal, lower priority numbers first, starts when no running goal holds one of its flags
     * and canUse is true.
     */
    public void tick() {
        for (PrioritizedGoal entry : this.goals) {
            Goal goal = entry.goal();
            if (!this.running.contains(goal)) continue;
            if (goal.canContinueToUse()) {
                goal.tick();
            } else {
                this.running.remove(goal);
                goal.stop();
            }
        }
        if (++this.ticks % 2 != 0) return;
        EnumSet<Goal.Flag> held = EnumSet.noneOf(Goal.Flag.class);
        for (Goal goal : this.running) held.addAll(goal.flags);
        for (PrioritizedGoal entry : this.goals) {
            Goal goal = entry.goal();
            if (this.running.contains(goal) || goal.flags.stream().anyMatch(held::contains)) continue;
            if (goal.canUse()) {
                this.running.add(goal);
                held.addAll(goal.flags);
                goal.start();
            }
        }
    }
}
