// Plain stand-in for the map mods' xaero.map.element.render.ElementRenderer: only what TalriVo calls.
package xaero.map.element.render;

import xaero.lib.client.graphics.XaeroBufferProvider;
import xaero.map.element.MapElementGraphics;
import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

/** Draws one kind of element on the world map: the provider hands out elements, the reader places them. */
public abstract class ElementRenderer<E, C, R extends ElementRenderer<E, C, R>> {
    protected final C context;
    protected final ElementRenderProvider<E, C> provider;
    protected final ElementReader<E, C, R> reader;

    protected ElementRenderer(C context, ElementRenderProvider<E, C> provider, ElementReader<E, C, R> reader) {
        this.context = context;
        this.provider = provider;
        this.reader = reader;
    }

    /** What the map asks when it draws this layer: the elements, their reader, the layer's context. */
    public ElementRenderProvider<E, C> getProvider() {
        return provider;
    }

    public ElementReader<E, C, R> getReader() {
        return reader;
    }

    public C getContext() {
        return context;
    }

    public abstract boolean renderElement(E element, boolean hovered, double depth, float scale,
            double partialX, double partialY, ElementRenderInfo info, MapElementGraphics graphics,
            XaeroBufferProvider buffers, MultiTextureRenderTypeRendererProvider textures);

    public abstract void renderElementShadow(E element, boolean hovered, float scale,
            double partialX, double partialY, ElementRenderInfo info, MapElementGraphics graphics,
            XaeroBufferProvider buffers, MultiTextureRenderTypeRendererProvider textures);

    public abstract int getOrder();

    public abstract void preRender(ElementRenderInfo info, XaeroBufferProvider buffers,
            MultiTextureRenderTypeRendererProvider textures, boolean shadow);

    public abstract void postRender(ElementRenderInfo info, XaeroBufferProvider buffers,
            MultiTextureRenderTypeRendererProvider textures, boolean shadow);

    public abstract boolean shouldRender(ElementRenderLocation location, boolean shadow);
}
