// Plain stand-in for the map mods' xaero.hud.minimap.element.render.MinimapElementRenderLocation: only what TalriVo calls.
package xaero.hud.minimap.element.render;

public enum MinimapElementRenderLocation {
    OVER_MINIMAP
}
