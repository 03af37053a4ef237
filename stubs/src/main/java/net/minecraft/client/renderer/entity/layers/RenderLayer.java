// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.layers.RenderLayer: only what TalriVo calls.
package net.minecraft.client.renderer.entity.layers;

public abstract class RenderLayer<S extends net.minecraft.client.renderer.entity.state.EntityRenderState,
        M extends net.minecraft.client.model.EntityModel<? super S>> {
    private final net.minecraft.client.renderer.entity.RenderLayerParent<S, M> renderer;

    public RenderLayer(net.minecraft.client.renderer.entity.RenderLayerParent<S, M> renderer) {
        this.renderer = renderer;
    }

    public M getParentModel() {
        return renderer.getModel();
    }

    public abstract void submit(com.mojang.blaze3d.vertex.PoseStack poza, net.minecraft.client.renderer.SubmitNodeCollector kolektor, int swiatlo,
                                S stan, float obrotY, float obrotX);
}
