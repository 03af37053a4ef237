// Plain stand-in for the map mods' xaero.common.minimap.MinimapInterface: only what TalriVo calls.
package xaero.common.minimap;

import xaero.hud.minimap.element.render.MinimapElementRenderHandler;

/** The minimap itself: the layers drawn over it. */
public class MinimapInterface {
    private final MinimapElementRenderHandler overMapRendererHandler = new MinimapElementRenderHandler();

    public MinimapElementRenderHandler getOverMapRendererHandler() {
        return overMapRendererHandler;
    }
}
