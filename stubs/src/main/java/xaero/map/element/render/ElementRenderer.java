// Plain stand-in for the map mod's xaero.map.element.render.ElementRenderer: only what TalriVo calls.
package xaero.map.element.render;

public class ElementRenderer<T, U, V> {
}
