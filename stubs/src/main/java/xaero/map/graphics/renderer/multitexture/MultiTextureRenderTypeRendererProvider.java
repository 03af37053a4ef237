// Plain stand-in for the map mod's xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider: only what TalriVo calls.
package xaero.map.graphics.renderer.multitexture;

public class MultiTextureRenderTypeRendererProvider {
}
