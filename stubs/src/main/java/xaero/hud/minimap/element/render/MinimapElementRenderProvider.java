// Plain stand-in for the map mod's xaero.hud.minimap.element.render.MinimapElementRenderProvider: only what TalriVo calls.
package xaero.hud.minimap.element.render;

public class MinimapElementRenderProvider<T, U> {
}
