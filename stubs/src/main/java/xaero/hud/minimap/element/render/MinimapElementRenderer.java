// Plain stand-in for the map mod's xaero.hud.minimap.element.render.MinimapElementRenderer: only what TalriVo calls.
package xaero.hud.minimap.element.render;

public class MinimapElementRenderer<T, U> {
}
