// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.components.BossHealthOverlay: only what TalriVo calls.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Nothing ever adds a bar here, unlike the game.
 */
public class BossHealthOverlay {
    /** The shown boss bars by their id, in the order they came. */
    private final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();
}
