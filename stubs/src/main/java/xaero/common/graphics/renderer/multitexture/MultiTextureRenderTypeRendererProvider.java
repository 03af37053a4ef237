// Plain stand-in for the map mod's xaero.common.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider: only what TalriVo calls.
package xaero.common.graphics.renderer.multitexture;

public class MultiTextureRenderTypeRendererProvider {
}
