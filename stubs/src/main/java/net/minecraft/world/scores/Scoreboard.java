// Plain stand-in for the game's (or its loader's) net.minecraft.world.scores.Scoreboard: only what TalriVo calls.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Objectives by name and each entity's score in them, as the server sets them. */
public class Scoreboard {
    private final Map<String, Objective> objectives = new HashMap<>();
    private final Map<Objective, Map<UUID, ReadOnlyScoreInfo>> scores = new HashMap<>();

    /**
     * Nothing adds objectives here, so this always returns null, unlike the game's scoreboard.
     */
    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    /** The entity's score in the objective, or null when it has none. */
    public ReadOnlyScoreInfo getPlayerScoreInfo(net.minecraft.world.entity.Entity holder, Objective objective) {
        return scores.getOrDefault(objective, Map.of()).get(holder.getUUID());
    }
}
