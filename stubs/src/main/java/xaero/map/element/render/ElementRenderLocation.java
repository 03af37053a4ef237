// Plain stand-in for the map mods' xaero.map.element.render.ElementRenderLocation: only what TalriVo calls.
package xaero.map.element.render;

public enum ElementRenderLocation {
    WORLD_MAP
}
