// Plain stand-in for the map mod's xaero.hud.minimap.module.MinimapSession: only what TalriVo calls.
package xaero.hud.minimap.module;

public class MinimapSession {
}
