// Plain stand-in for the game's net.minecraft.world.entity.ai.goal.GoalSelector: only what TalriVo calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

/**
 * A mob's goals by priority (lower runs first). Each tick: running goals that can't continue stop;
 * then each idle goal that can be used starts, unless a running goal sharing a flag has the same
 * or a better priority or can't be interrupted (a worse one is stopped for it); then the running
 * goals tick.
 */
public class GoalSelector {
    private record Wpis(int priorytet, Goal cel) { }

    private final List<Wpis> wpisy = new ArrayList<>();
    private final List<Wpis> dzialajace = new ArrayList<>();

    public void addGoal(int priorytet, Goal cel) {
        wpisy.add(new Wpis(priorytet, cel));
        wpisy.sort(java.util.Comparator.comparingInt(Wpis::priorytet));
    }

    /**
     * Every call does the full start-and-stop pass and ticks every running goal; the game's mob
     * does the full pass on alternate ticks and otherwise ticks only goals that require an update
     * every tick.
     */
    public void tick() {
        for (Wpis w : List.copyOf(dzialajace)) {
            if (!w.cel().canContinueToUse()) {
                dzialajace.remove(w);
                w.cel().stop();
            }
        }
        for (Wpis w : List.copyOf(wpisy)) {
            if (dzialajace.contains(w) || !wpisy.contains(w)) {
                continue;
            }
            List<Wpis> kolizje = dzialajace.stream()
                    .filter(d -> !java.util.Collections.disjoint(d.cel().getFlags(), w.cel().getFlags())).toList();
            boolean wolno = kolizje.stream().allMatch(d -> d.priorytet() > w.priorytet() && d.cel().isInterruptable());
            if (wolno && w.cel().canUse()) {
                for (Wpis d : kolizje) {
                    dzialajace.remove(d);
                    d.cel().stop();
                }
                dzialajace.add(w);
                w.cel().start();
            }
        }
        for (Wpis w : List.copyOf(dzialajace)) {
            w.cel().tick();
        }
    }
}
