// Plain stand-in for the map mods' xaero.hud.minimap.module.MinimapModule: only what TalriVo calls.
package xaero.hud.minimap.module;

/** The minimap HUD module; its session is null until the minimap has started in a world. */
public class MinimapModule {
    private MinimapSession currentSession;

    public MinimapSession getCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(MinimapSession session) {
        this.currentSession = session;
    }
}
