// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.ThrownItemRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.entity;

/** Draws a thrown item; the stand-in draws nothing. */
public class ThrownItemRenderer<T extends net.minecraft.world.entity.Entity>
        extends EntityRenderer<T, net.minecraft.client.renderer.entity.state.EntityRenderState> {
    public ThrownItemRenderer(EntityRendererProvider.Context kontekst) {
        super(kontekst);
    }

    @Override
    public net.minecraft.client.renderer.entity.state.EntityRenderState createRenderState() {
        return new net.minecraft.client.renderer.entity.state.EntityRenderState();
    }
}
