// Plain stand-in for the map mod's xaero.common.minimap.waypoints.Waypoint: only what TalriVo calls.
package xaero.common.minimap.waypoints;

public class Waypoint {
}
