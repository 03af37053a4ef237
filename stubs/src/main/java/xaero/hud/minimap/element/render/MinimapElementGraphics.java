// Plain stand-in for the map mods' xaero.hud.minimap.element.render.MinimapElementGraphics: only what TalriVo calls.
package xaero.hud.minimap.element.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** The minimap's draw object: draws nothing. */
public class MinimapElementGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
    }

    public void blit(TextureAtlasSprite sprite, int x, int y, int width, int height, RenderPipeline pipeline) {
    }
}
