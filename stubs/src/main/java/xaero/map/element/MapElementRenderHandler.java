// Plain stand-in for the map mods' xaero.map.element.MapElementRenderHandler: only what TalriVo calls.
package xaero.map.element;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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
}
