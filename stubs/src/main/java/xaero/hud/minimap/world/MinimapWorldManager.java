// Plain stand-in for the map mods' xaero.hud.minimap.world.MinimapWorldManager: only what TalriVo calls.
package xaero.hud.minimap.world;

public class MinimapWorldManager {
    private MinimapWorld currentWorld;

    public MinimapWorld getCurrentWorld() {
        return currentWorld;
    }

    public void setCurrentWorld(MinimapWorld world) {
        this.currentWorld = world;
    }
}
