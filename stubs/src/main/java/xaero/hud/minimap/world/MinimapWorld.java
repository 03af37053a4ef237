// Plain stand-in for the map mod's xaero.hud.minimap.world.MinimapWorld: only what TalriVo calls.
package xaero.hud.minimap.world;

public class MinimapWorld {
}
