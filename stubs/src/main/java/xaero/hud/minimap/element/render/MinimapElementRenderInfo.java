// Plain stand-in for the map mods' xaero.hud.minimap.element.render.MinimapElementRenderInfo: only what TalriVo calls.
package xaero.hud.minimap.element.render;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** What a minimap render pass shows. */
public class MinimapElementRenderInfo {
    /** The dimension the minimap shows. */
    public final ResourceKey<Level> mapDimension;

    public MinimapElementRenderInfo(ResourceKey<Level> mapDimension) {
        this.mapDimension = mapDimension;
    }
}
