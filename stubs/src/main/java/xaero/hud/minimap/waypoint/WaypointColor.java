// Plain stand-in for the map mods' xaero.hud.minimap.waypoint.WaypointColor: only what TalriVo calls.
package xaero.hud.minimap.waypoint;

public enum WaypointColor {
    GOLD
}
