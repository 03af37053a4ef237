// Plain stand-in for the map mod's xaero.hud.minimap.element.render.MinimapElementRenderLocation: only what TalriVo calls.
package xaero.hud.minimap.element.render;

public class MinimapElementRenderLocation {
}
