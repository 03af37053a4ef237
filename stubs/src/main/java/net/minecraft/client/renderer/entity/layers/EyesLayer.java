// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.layers.EyesLayer: only what TalriVo calls.
package net.minecraft.client.renderer.entity.layers;

public abstract class EyesLayer<S extends net.minecraft.client.renderer.entity.state.EntityRenderState,
        M extends net.minecraft.client.model.EntityModel<S>> extends RenderLayer<S, M> {
    public EyesLayer(net.minecraft.client.renderer.entity.RenderLayerParent<S, M> renderer) {
        super(renderer);
    }

    public abstract net.minecraft.client.renderer.rendertype.RenderType renderType();

    /** The parent model again, fully lit, over the skin. */
    @Override
    public void submit(com.mojang.blaze3d.vertex.PoseStack poza, net.minecraft.client.renderer.SubmitNodeCollector kolektor, int swiatlo,
                       S stan, float obrotY, float obrotX) {
        kolektor.order(1).submitModel(getParentModel(), stan, poza, renderType(), 0xF00F0,
                net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, stan.outlineColor);
    }
}
