// Stand-in for Minecraft: net.minecraft.world.entity.ai.goal.GoalSelector, written from the calls of this project; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A mob's goals by priority (lower runs first). Each tick: running goals that cannot go on stop; idle goals that can
 * start do so unless a running goal of equal or higher priority holds one of their flags (lower-priority holders
 * are stopped); then every running goal ticks.
 */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public void tick() {
        for (WrappedGoal w : goals) {
            if (w.running && !w.goal.canContinueToUse()) {
                w.running = false;
                w.goal.stop();
            }
        }
        for (WrappedGoal w : goals) {
            if (w.running || !w.goal.canUse()) continue;
            Map<Goal.Flag, WrappedGoal> holders = new EnumMap<>(Goal.Flag.class);
            for (WrappedGoal other : goals) {
                if (other.running) for (Goal.Flag f : other.goal.getFlags()) holders.put(f, other);
            }
            boolean blocked = false;
            for (Goal.Flag f : w.goal.getFlags()) {
                WrappedGoal holder = holders.get(f);
                if (holder != null && (holder.priority <= w.priority || !holder.goal.isInterruptable())) blocked = true;
            }
            if (blocked) continue;
            for (Goal.Flag f : w.goal.getFlags()) {
                WrappedGoal holder = holders.get(f);
                if (holder != null && holder.running) {
                    holder.running = false;
                    holder.goal.stop();
                }
            }
            w.running = true;
            w.goal.start();
        }
        for (WrappedGoal w : new ArrayList<>(goals)) if (w.running) w.goal.tick();
    }

    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
