// Plain stand-in for the map mod's xaero.map.WorldMapSession: only what TalriVo calls.
package xaero.map;

public class WorldMapSession {
}
