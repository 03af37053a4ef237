// Plain stand-in for the map mod's xaero.map.WorldMap: only what TalriVo calls.
package xaero.map;

public class WorldMap {
}
