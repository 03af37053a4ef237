// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.ThrownItemRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.entity;

/** Draws a thrown item as its item (kept by the collector). */
public class ThrownItemRenderer<T extends net.minecraft.world.entity.Entity>
        extends EntityRenderer<T, ThrownItemRenderer.Stan> {
    private final net.minecraft.client.renderer.item.ItemModelResolver modele = new net.minecraft.client.renderer.item.ItemModelResolver();

    public ThrownItemRenderer(EntityRendererProvider.Context kontekst) {
        super(kontekst);
    }

    /** The state of a thrown item: the item laid out to draw. */
    public static class Stan extends net.minecraft.client.renderer.entity.state.EntityRenderState {
        public final net.minecraft.client.renderer.item.ItemStackRenderState item = new net.minecraft.client.renderer.item.ItemStackRenderState();
    }

    @Override
    public Stan createRenderState() {
        return new Stan();
    }

    @Override
    public void extractRenderState(T byt, Stan stan, float czesc) {
        super.extractRenderState(byt, stan, czesc);
        if (byt instanceof net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile rzucony) {
            modele.updateForTopItem(stan.item, rzucony.getItem(), net.minecraft.world.item.ItemDisplayContext.GROUND, byt.level(), null, byt.getId());
        }
    }

    @Override
    public void submit(Stan stan, com.mojang.blaze3d.vertex.PoseStack poza, net.minecraft.client.renderer.SubmitNodeCollector kolektor,
                       net.minecraft.client.renderer.state.level.CameraRenderState kamera) {
        // Drawn unturned and unscaled here; the game's renderer first turns the item to face the
        // camera and skips it for its first ticks near the camera.
        stan.item.submit(poza, kolektor, stan.lightCoords, net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, 0);
        super.submit(stan, poza, kolektor, kamera);
    }
}
