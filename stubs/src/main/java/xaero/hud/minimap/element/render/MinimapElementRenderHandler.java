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
}
