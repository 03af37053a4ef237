// Plain stand-in for the map mods' xaero.hud.minimap.module.MinimapModule: only what TalriVo calls.
package xaero.hud.minimap.module;

/** The minimap HUD module and its session. */
public class MinimapModule {
    private MinimapSession currentSession = new MinimapSession();

    public MinimapSession getCurrentSession() {
        return currentSession;
    }
}
