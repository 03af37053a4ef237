// Plain stand-in for the map mods' xaero.hud.minimap.waypoint.WaypointPurpose: only what TalriVo calls.
package xaero.hud.minimap.waypoint;

public enum WaypointPurpose {
    NORMAL
}
