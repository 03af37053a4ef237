// Plain stand-in for the map mods' xaero.common.HudMod: only what TalriVo calls.
package xaero.common;

import xaero.common.minimap.MinimapInterface;

/** The minimap mod; INSTANCE is null until it has started. */
public class HudMod {
    public static HudMod INSTANCE;
    private final MinimapInterface minimap = new MinimapInterface();

    public MinimapInterface getMinimap() {
        return minimap;
    }
}
