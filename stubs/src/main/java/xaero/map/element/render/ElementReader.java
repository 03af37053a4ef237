// Plain stand-in for the map mod's xaero.map.element.render.ElementReader: only what TalriVo calls.
package xaero.map.element.render;

public class ElementReader<T, U, V> {
}
