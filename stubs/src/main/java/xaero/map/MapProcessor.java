// Plain stand-in for the map mod's xaero.map.MapProcessor: only what TalriVo calls.
package xaero.map;

public class MapProcessor {
}
