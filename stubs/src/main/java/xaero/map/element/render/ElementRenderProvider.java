// Plain stand-in for the map mods' xaero.map.element.render.ElementRenderProvider: only what TalriVo calls.
package xaero.map.element.render;

/** Hands out the elements of one render pass, between begin and end. */
public abstract class ElementRenderProvider<E, C> {
    public abstract void begin(ElementRenderLocation location, C context);

    public abstract boolean hasNext(ElementRenderLocation location, C context);

    public abstract E getNext(ElementRenderLocation location, C context);

    public abstract void end(ElementRenderLocation location, C context);
}
