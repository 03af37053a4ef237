// Plain stand-in for the map mods' xaero.hud.minimap.world.MinimapWorld: only what TalriVo calls.
package xaero.hud.minimap.world;

import xaero.hud.minimap.waypoint.set.WaypointSet;

public class MinimapWorld {
    private WaypointSet currentWaypointSet = new WaypointSet();

    public WaypointSet getCurrentWaypointSet() {
        return currentWaypointSet;
    }
}
