// Plain stand-in for the map mod's xaero.hud.minimap.BuiltInHudModules: only what TalriVo calls.
package xaero.hud.minimap;

public class BuiltInHudModules {
}
