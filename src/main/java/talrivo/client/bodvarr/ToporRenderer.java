/*
 * Draws the thrown Bodvarr axe entity as a spinning model. extractRenderState derives a spin angle
 * from the entity's age and copies its scale; submit then raises, scales, spins and lays the model
 * flat before drawing it with the main Bodvarr texture.
 */
package talrivo.client.bodvarr;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Unit;

import talrivo.common.bodvarr.ToporBodvarra;

/**
 * Renderer rzuconego topora Bodvarra — bryla topora obracajaca sie w locie.
 */
public class ToporRenderer extends EntityRenderer<ToporBodvarra, ToporRenderer.Stan> {

    /** Obrot w stopniach na tick. */
    private static final float OBROT_NA_TIK = 38F;

    /**
     * The axe geometry is baked once per renderer into a stateless model with a cutout render
     * type.
     */
    private final Model<Unit> model = new Model<>(BodvarrGeometria.topor().bakeRoot(),
            RenderTypes::entityCutout) {};

    public ToporRenderer(EntityRendererProvider.Context kontekst) {
        super(kontekst);
    }

    /** Stan renderera: kat obrotu i skala topora. */
    public static final class Stan extends EntityRenderState {
        float obrot;
        float skala = 1F;
    }

    @Override
    public Stan createRenderState() {
        return new Stan();
    }

    @Override
    public void extractRenderState(ToporBodvarra topor, Stan stan, float tickDelta) {
        super.extractRenderState(topor, stan, tickDelta);
        // The angle grows by 38 degrees per tick and wraps at 360; for tickCount 10 and tickDelta
        // 0.5 it is 10.5 * 38 = 399, which wraps to 39.
        stan.obrot = (topor.tickCount + tickDelta) * OBROT_NA_TIK % 360F;
        stan.skala = topor.skala();
    }

    @Override
    public void submit(Stan stan, PoseStack pose, SubmitNodeCollector submit, CameraRenderState camera) {
        pose.pushPose();
        // The 0.4 lift comes before the scale, so it stays the same at any axe size. The spin is
        // pushed before the flattening turn, so the flat axe turns about the vertical axis.
        pose.translate(0F, 0.4F, 0F);
        pose.scale(stan.skala, stan.skala, stan.skala);
        pose.rotateDegrees(Axis.YP, -stan.obrot);
        pose.rotateDegrees(Axis.XP, 90F);   // topor plasko w poziomie
        // odbicie geometrii modelu po X i Y
        pose.scale(-1F, -1F, 1F);
        // The axe is drawn with the main Bodvarr texture rather than one of its own.
        submit.submitModel(model, Unit.INSTANCE, pose, RenderTypes.entityCutout(BodvarrRenderer.TEKSTURA),
                stan.lightCoords, OverlayTexture.NO_OVERLAY, stan.outlineColor);
        // The pose is popped before the base submit, so nothing the base draws is scaled or
        // rotated with the axe.
        pose.popPose();
        super.submit(stan, pose, submit, camera);
    }
}
