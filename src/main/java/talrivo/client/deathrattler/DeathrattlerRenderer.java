/*
 * Renders the Deathrattler entity. extractRenderState copies the entity's animation states, barrel
 * angle, rider scale and rider pose into DeathrattlerStan, which the model then reads. Two layers
 * are added: an emissive glow through EyesLayer, and Jezdziec, which draws a Rasknitt model placed
 * at the saddle. The texture is fixed per renderer instance, so the same class can be built with
 * TEKSTURA or TEKSTURA_MINI.
 */
package talrivo.client.deathrattler;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

import talrivo.client.rasknitt.RasknittModel;
import talrivo.client.rasknitt.RasknittRenderer;
import talrivo.common.deathrattler.Deathrattler;

/**
 * Renderer Deathrattlera z warstwa swiecenia i jezdzcem (rasknittem) w siodle.
 */
public class DeathrattlerRenderer extends MobRenderer<Deathrattler, DeathrattlerStan, DeathrattlerModel> {

    public static final Identifier TEKSTURA =
            Identifier.fromNamespaceAndPath("talrivo", "textures/entity/deathrattler.png");

    public static final Identifier TEKSTURA_MINI =
            Identifier.fromNamespaceAndPath("talrivo", "textures/entity/deathrattler_mini.png");

    private static final RenderType SWIECENIE = RenderTypes.eyes(
            Identifier.fromNamespaceAndPath("talrivo",
                    "textures/entity/deathrattler_swiecenie.png"));

    /**
     * Fixed at construction; getTextureLocation returns it whatever the state.
     */
    private final Identifier tekstura;

    public DeathrattlerRenderer(EntityRendererProvider.Context ctx) {
        this(ctx, TEKSTURA);
    }

    public DeathrattlerRenderer(EntityRendererProvider.Context ctx, Identifier tekstura) {
        // The last argument is the shadow radius.
        super(ctx, new DeathrattlerModel(DeathrattlerModel.warstwa().bakeRoot()), 1.4f);
        this.tekstura = tekstura;
        // The overridden renderType makes the eyes layer draw this entity's glow texture over the
        // model.
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                return SWIECENIE;
            }
        });
        // Each renderer bakes its own Rasknitt model for the rider.
        addLayer(new Jezdziec(this, new RasknittModel(RasknittModel.warstwa().bakeRoot())));
    }

    /** Rysuje rasknitta siedzacego w siodle. */
    private static final class Jezdziec extends RenderLayer<DeathrattlerStan, DeathrattlerModel> {

        private static final RenderType SKORA = RenderTypes.entityCutout(RasknittRenderer.TEKSTURA);

        private final RasknittModel model;

        Jezdziec(RenderLayerParent<DeathrattlerStan, DeathrattlerModel> rodzic, RasknittModel model) {
            super(rodzic);
            this.model = model;
        }

        @Override
        public void submit(PoseStack poza, SubmitNodeCollector kolektor, int swiatlo,
                           DeathrattlerStan stan, float obrotY, float obrotX) {
            // Nothing is drawn when no one sits in the saddle.
            if (stan.skalaJezdzca <= 0) {
                return;
            }
            DeathrattlerModel wierzchowiec = getParentModel();
            // Re-poses the mount from this state so the saddle chain holds this frame's pose
            // before its transforms are read.
            wierzchowiec.setupAnim(stan);
            // Push and pop keep the rider's transforms from leaking into later layers.
            poza.pushPose();
            // przejscie przez czesci modelu az do siodla
            ModelPart[] lancuch = wierzchowiec.doSiodla();
            // Applying root, body and saddle in turn leaves the stack in the saddle's local space.
            for (ModelPart kosc : lancuch) {
                kosc.translateAndRotate(poza);
            }
            poza.translate(0f, -0.125f, 0f);
            // skala jezdzca wzgledem skali wierzchowca
            float k = stan.skalaJezdzca / Math.max(0.01f, stan.scale);
            poza.scale(k, k, k);
            // Applied after scaling, so this offset is in rider units.
            poza.translate(0.0f, -0.514125f, -0.46875f);
            kolektor.submitModel(model, stan.jezdziec, poza, SKORA,
                    swiatlo, OverlayTexture.NO_OVERLAY, stan.outlineColor);
            // The glow pass uses the same pose, with order(1) so it is submitted after the skin.
            kolektor.order(1).submitModel(model, stan.jezdziec, poza, RasknittRenderer.SWIECENIE,
                    swiatlo, OverlayTexture.NO_OVERLAY, stan.outlineColor);
            poza.popPose();
        }
    }

    @Override
    public DeathrattlerStan createRenderState() {
        return new DeathrattlerStan();
    }

    @Override
    public void extractRenderState(Deathrattler boss, DeathrattlerStan stan, float czesc) {
        super.extractRenderState(boss, stan, czesc);
        // The model's setupAnim reads these copies, not the entity.
        stan.bezczynnosc.copyFrom(boss.bezczynnosc);
        stan.ogien.copyFrom(boss.ogien);
        stan.cios.copyFrom(boss.cios);
        stan.zamach.copyFrom(boss.zamach);
        stan.szarza.copyFrom(boss.szarza);
        stan.ogluszenie.copyFrom(boss.ogluszenie);
        stan.ryk.copyFrom(boss.ryk);
        stan.bokPrawo.copyFrom(boss.bokPrawo);
        stan.bokLewo.copyFrom(boss.bokLewo);
        stan.minigun.copyFrom(boss.minigun);
        // Zero when the guns are idle, so the barrels rest at their base angle; otherwise the
        // angle is interpolated with the partial tick.
        stan.katLuf = boss.miniguny() ? boss.katLuf(czesc) : 0f;
        stan.skalaJezdzca = boss.skalaJezdzca();
        // Rider fields are refreshed only while a rider is present; Jezdziec checks skalaJezdzca
        // before using them.
        if (stan.skalaJezdzca > 0) {
            stan.jezdziec.jedzie = true;
            stan.jezdziec.ageInTicks = stan.ageInTicks;
            stan.jezdziec.siedzi.copyFrom(boss.siedziJezdziec);
            stan.jezdziec.czarJezdzca.copyFrom(boss.czarJezdzca);
        }
    }

    @Override
    public Identifier getTextureLocation(DeathrattlerStan stan) {
        return tekstura;
    }
}
