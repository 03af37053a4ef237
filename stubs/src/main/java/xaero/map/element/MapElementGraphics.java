// Plain stand-in for the map mod's xaero.map.element.MapElementGraphics: only what TalriVo calls.
package xaero.map.element;

public class MapElementGraphics {
}
