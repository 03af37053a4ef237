// Plain stand-in for the map mod's xaero.hud.minimap.waypoint.WaypointPurpose: only what TalriVo calls.
package xaero.hud.minimap.waypoint;

public class WaypointPurpose {
}
