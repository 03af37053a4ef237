// Plain stand-in for the map mods' xaero.hud.minimap.waypoint.set.WaypointSet: only what TalriVo calls.
package xaero.hud.minimap.waypoint.set;

import java.util.ArrayList;
import java.util.List;

import xaero.common.minimap.waypoints.Waypoint;

/** A world's waypoints, in order; added at the front or the back. */
public class WaypointSet {
    private final List<Waypoint> waypoints = new ArrayList<>();

    public void add(Waypoint waypoint, boolean atEnd) {
        if (atEnd) waypoints.add(waypoint);
        else waypoints.add(0, waypoint);
    }

    public List<Waypoint> getWaypoints() {
        return waypoints;
    }
}
