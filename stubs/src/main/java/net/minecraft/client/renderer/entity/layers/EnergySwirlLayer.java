// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.layers.EnergySwirlLayer: only what TalriVo calls.
package net.minecraft.client.renderer.entity.layers;

public abstract class EnergySwirlLayer<S extends net.minecraft.client.renderer.entity.state.EntityRenderState,
        M extends net.minecraft.client.model.EntityModel<S>> extends RenderLayer<S, M> {
    public EnergySwirlLayer(net.minecraft.client.renderer.entity.RenderLayerParent<S, M> renderer) {
        super(renderer);
    }

    protected abstract boolean isPowered(S stan);
    protected abstract float xOffset(float czas);
    protected abstract net.minecraft.resources.Identifier getTextureLocation();
    protected abstract M model();

    /** While powered: the layer's own model with the scrolling swirl. */
    @Override
    public void submit(com.mojang.blaze3d.vertex.PoseStack poza, net.minecraft.client.renderer.SubmitNodeCollector kolektor, int swiatlo,
                       S stan, float obrotY, float obrotX) {
        if (!isPowered(stan)) {
            return;
        }
        float t = stan.ageInTicks;
        kolektor.order(1).submitModel(model(), stan, poza,
                net.minecraft.client.renderer.rendertype.RenderTypes.energySwirl(getTextureLocation(), xOffset(t) % 1.0f, t * 0.01f % 1.0f),
                swiatlo, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, stan.outlineColor);
    }
}
