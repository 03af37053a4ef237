// Plain stand-in for the map mods' xaero.hud.minimap.module.MinimapSession: only what TalriVo calls.
package xaero.hud.minimap.module;

import xaero.common.minimap.MinimapProcessor;
import xaero.hud.minimap.world.MinimapWorldManager;

public class MinimapSession {
    private final MinimapProcessor processor = new MinimapProcessor();
    private final MinimapWorldManager worldManager = new MinimapWorldManager();

    public MinimapSession() {
        worldManager.setCurrentWorld(new xaero.hud.minimap.world.MinimapWorld());
    }

    public MinimapProcessor getProcessor() {
        return processor;
    }

    public MinimapWorldManager getWorldManager() {
        return worldManager;
    }
}
