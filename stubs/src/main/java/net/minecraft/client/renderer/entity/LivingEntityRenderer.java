// Plain stand-in for the game's net.minecraft.client.renderer.entity.LivingEntityRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

/** Draws a living entity with its model, posed for the state, and its layers over it. */
public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final java.util.List<RenderLayer<S, M>> layers = new java.util.ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context kontekst, M model, float cien) {
        super(kontekst);
        this.model = model;
        this.shadowRadius = cien;
    }

    public final boolean addLayer(RenderLayer<S, M> warstwa) {
        return layers.add(warstwa);
    }

    @Override
    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S stan);

    @Override
    public void extractRenderState(T byt, S stan, float czesc) {
        super.extractRenderState(byt, stan, czesc);
        float glowa = net.minecraft.util.Mth.rotLerp(czesc, byt.yHeadRotO, byt.yHeadRot);
        stan.bodyRot = net.minecraft.util.Mth.rotLerp(czesc, byt.yBodyRotO, byt.yBodyRot);
        stan.yRot = net.minecraft.util.Mth.wrapDegrees(glowa - stan.bodyRot);
        // Pitch and walk animation are read without the partial tick here, unlike the game's
        // renderer, which blends them as it does the head and body turns.
        stan.xRot = byt.getXRot();
        stan.walkAnimationPos = byt.walkAnimation.position();
        stan.walkAnimationSpeed = byt.walkAnimation.speed();
        stan.scale = byt.getScale();
        stan.deathTime = byt.deathTime > 0 ? byt.deathTime + czesc : 0.0f;
        stan.hasRedOverlay = byt.hurtTime > 0 || byt.deathTime > 0;
        stan.pose = byt.getPose();
    }

    /** Poses the model for the state, then submits it and each layer. */
    @Override
    public void submit(S stan, PoseStack poza, SubmitNodeCollector kolektor, CameraRenderState kamera) {
        poza.pushPose();
        setupRotations(stan, poza, stan.bodyRot, stan.scale);
        poza.scale(-1.0f, -1.0f, 1.0f);
        scale(stan, poza);
        poza.translate(0.0f, -1.501f, 0.0f);
        RenderType typ = getRenderType(stan, !stan.isInvisible, false, false);
        if (typ != null) {
            // The overlay is always none here, so hasRedOverlay never tints the model, unlike the
            // game's renderer, which picks the red overlay from it.
            kolektor.submitModel(model, stan, poza, typ, stan.lightCoords, OverlayTexture.NO_OVERLAY, stan.outlineColor);
        }
        for (RenderLayer<S, M> w : layers) {
            w.submit(poza, kolektor, stan.lightCoords, stan, stan.yRot, stan.xRot);
        }
        poza.popPose();
        super.submit(stan, poza, kolektor, kamera);
    }

    protected RenderType getRenderType(S stan, boolean widac, boolean przezroczysty, boolean swieci) {
        return widac ? RenderTypes.entityCutout(getTextureLocation(stan)) : null;
    }

    protected int getModelTint(S stan) {
        return -1;
    }

    protected void scale(S stan, PoseStack poza) {
    }

    protected void setupRotations(S stan, PoseStack poza, float obrotCiala, float skala) {
        // Only the body turn here; the game's version also tips a dying entity over and turns some
        // entities upside down.
        poza.mulPose(new org.joml.Quaternionf().rotationY((float) Math.toRadians(180.0f - obrotCiala)));
    }
}
