// Plain stand-in for the map mods' xaero.map.element.render.ElementRenderInfo: only what TalriVo calls.
package xaero.map.element.render;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** What a world-map render pass shows. */
public class ElementRenderInfo {
    /** The dimension the world map shows (may differ from the player's). */
    public final ResourceKey<Level> mapDimension;

    public ElementRenderInfo(ResourceKey<Level> mapDimension) {
        this.mapDimension = mapDimension;
    }
}
