// Plain stand-in for the map mods' xaero.hud.minimap.BuiltInHudModules: only what TalriVo calls.
package xaero.hud.minimap;

import xaero.hud.minimap.module.MinimapModule;

public class BuiltInHudModules {
    public static final MinimapModule MINIMAP = new MinimapModule();
}
