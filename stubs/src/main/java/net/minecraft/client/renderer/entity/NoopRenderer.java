// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.NoopRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.entity;

public class NoopRenderer<T extends net.minecraft.world.entity.Entity>
        extends EntityRenderer<T, net.minecraft.client.renderer.entity.state.EntityRenderState> {
    public NoopRenderer(EntityRendererProvider.Context kontekst) {
        super(kontekst);
    }

    @Override
    public net.minecraft.client.renderer.entity.state.EntityRenderState createRenderState() {
        return new net.minecraft.client.renderer.entity.state.EntityRenderState();
    }
}
