// Plain stand-in for the map mods' xaero.map.element.MapElementRenderHandler: only what TalriVo calls.
package xaero.map.element;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import xaero.map.element.render.ElementRenderInfo;
import xaero.map.element.render.ElementRenderLocation;
import xaero.map.element.render.ElementRenderer;

/** The world map's element layers, drawn in their order. */
public class MapElementRenderHandler {
    private final List<ElementRenderer<?, ?, ?>> renderers = new ArrayList<>();

    public void add(ElementRenderer<?, ?, ?> renderer) {
        renderers.add(renderer);
        renderers.sort(Comparator.comparingInt(ElementRenderer::getOrder));
    }

    public List<ElementRenderer<?, ?, ?>> getRenderers() {
        return renderers;
    }

    /** One pass over every layer at the location; returns how many elements were drawn. */
    public int render(ElementRenderLocation location, ElementRenderInfo info, MapElementGraphics graphics) {
        int drawn = 0;
        for (ElementRenderer<?, ?, ?> renderer : renderers) {
            drawn += pass(renderer, location, info, graphics);
        }
        return drawn;
    }

    private static <E, C, R extends ElementRenderer<E, C, R>> int pass(ElementRenderer<E, C, R> renderer,
            ElementRenderLocation location, ElementRenderInfo info, MapElementGraphics graphics) {
        if (!renderer.shouldRender(location, false)) return 0;
        int drawn = 0;
        renderer.preRender(info, null, null, false);
        C context = renderer.getContext();
        renderer.getProvider().begin(location, context);
        try {
            while (renderer.getProvider().hasNext(location, context)) {
                E element = renderer.getProvider().getNext(location, context);
                if (renderer.getReader().isHidden(element, context)) continue;
                if (renderer.renderElement(element, false, 0.0D, 1.0F, 0.0D, 0.0D,
                        info, graphics, null, null)) {
                    drawn++;
                }
            }
        } finally {
            renderer.getProvider().end(location, context);
            renderer.postRender(info, null, null, false);
        }
        return drawn;
    }
}
