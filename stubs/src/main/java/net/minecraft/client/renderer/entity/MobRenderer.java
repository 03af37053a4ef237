// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.MobRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.entity;

public abstract class MobRenderer<T extends net.minecraft.world.entity.Mob, S extends net.minecraft.client.renderer.entity.state.LivingEntityRenderState,
        M extends net.minecraft.client.model.EntityModel<? super S>> extends LivingEntityRenderer<T, S, M> {
    public MobRenderer(EntityRendererProvider.Context kontekst, M model, float cien) {
        super(kontekst, model, cien);
    }
}
