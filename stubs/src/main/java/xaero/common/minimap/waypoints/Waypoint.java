// Plain stand-in for the map mods' xaero.common.minimap.waypoints.Waypoint: only what TalriVo calls.
package xaero.common.minimap.waypoints;

import xaero.hud.minimap.waypoint.WaypointColor;
import xaero.hud.minimap.waypoint.WaypointPurpose;

/** A named point on the minimap with a short symbol and a colour. */
public record Waypoint(int x, int y, int z, String name, String symbol, WaypointColor color,
                       WaypointPurpose purpose, boolean flagA, boolean flagB) {
}
