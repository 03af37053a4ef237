// Plain stand-in for the map mods' xaero.hud.minimap.element.render.MinimapElementRenderer: only what TalriVo calls.
package xaero.hud.minimap.element.render;

import xaero.common.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;
import xaero.lib.client.graphics.XaeroBufferProvider;

/** Draws one kind of element on the minimap: the provider hands out elements, the reader places them. */
public abstract class MinimapElementRenderer<E, C> {
    protected final MinimapElementReader<E, C> reader;
    protected final MinimapElementRenderProvider<E, C> provider;
    protected final C context;

    protected MinimapElementRenderer(MinimapElementReader<E, C> reader, MinimapElementRenderProvider<E, C> provider,
            C context) {
        this.reader = reader;
        this.provider = provider;
        this.context = context;
    }

    /** What the minimap asks when it draws this layer: the elements, their reader, the layer's context. */
    public MinimapElementRenderProvider<E, C> getProvider() {
        return provider;
    }

    public MinimapElementReader<E, C> getReader() {
        return reader;
    }

    public C getContext() {
        return context;
    }

    public abstract boolean renderElement(E element, boolean highlighted, boolean outOfBounds, double depth,
            float scale, double partialX, double partialY, MinimapElementRenderInfo info,
            MinimapElementGraphics graphics, XaeroBufferProvider buffers);

    public abstract int getOrder();

    public abstract void preRender(MinimapElementRenderInfo info, XaeroBufferProvider buffers,
            MultiTextureRenderTypeRendererProvider textures);

    public abstract void postRender(MinimapElementRenderInfo info, XaeroBufferProvider buffers,
            MultiTextureRenderTypeRendererProvider textures);

    public abstract boolean shouldRender(MinimapElementRenderLocation location);
}
