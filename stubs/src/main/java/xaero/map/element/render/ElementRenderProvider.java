// Plain stand-in for the map mod's xaero.map.element.render.ElementRenderProvider: only what TalriVo calls.
package xaero.map.element.render;

public class ElementRenderProvider<T, U> {
}
