// Plain stand-in for the map mods' xaero.hud.minimap.element.render.MinimapElementRenderHandler: only what TalriVo calls.
package xaero.hud.minimap.element.render;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The minimap's element layers, drawn in their order. */
public class MinimapElementRenderHandler {
    private final List<MinimapElementRenderer<?, ?>> renderers = new ArrayList<>();

    public void add(MinimapElementRenderer<?, ?> renderer) {
        renderers.add(renderer);
        renderers.sort(Comparator.comparingInt(MinimapElementRenderer::getOrder));
    }

    public List<MinimapElementRenderer<?, ?>> getRenderers() {
        return renderers;
    }

    /** One pass over every layer at the location; returns how many elements were drawn. */
    public int render(MinimapElementRenderLocation location, MinimapElementRenderInfo info,
            MinimapElementGraphics graphics) {
        int drawn = 0;
        for (MinimapElementRenderer<?, ?> renderer : renderers) {
            drawn += pass(renderer, location, info, graphics);
        }
        return drawn;
    }

    private static <E, C> int pass(MinimapElementRenderer<E, C> renderer, MinimapElementRenderLocation location,
            MinimapElementRenderInfo info, MinimapElementGraphics graphics) {
        if (!renderer.shouldRender(location)) return 0;
        int drawn = 0;
        renderer.preRender(info, null, null);
        C context = renderer.getContext();
        renderer.getProvider().begin(location, context);
        try {
            while (renderer.getProvider().hasNext(location, context)) {
                E element = renderer.getProvider().getNext(location, context);
                if (renderer.getReader().isHidden(element, context)) continue;
                if (renderer.renderElement(element, false, false, 0.0D, 1.0F, 0.0D, 0.0D, info, graphics, null)) {
                    drawn++;
                }
            }
        } finally {
            renderer.getProvider().end(location, context);
            renderer.postRender(info, null, null);
        }
        return drawn;
    }
}
