// Plain stand-in for the map mods' xaero.hud.minimap.element.render.MinimapElementRenderProvider: only what TalriVo calls.
package xaero.hud.minimap.element.render;

/** Hands out the elements of one render pass, between begin and end. */
public abstract class MinimapElementRenderProvider<E, C> {
    public abstract void begin(MinimapElementRenderLocation location, C context);

    public abstract boolean hasNext(MinimapElementRenderLocation location, C context);

    public abstract E getNext(MinimapElementRenderLocation location, C context);

    public abstract void end(MinimapElementRenderLocation location, C context);
}
