/*
 * Renders the Psotka mob with a 0.45 shadow radius, a fixed texture and an extra eye-glow layer,
 * with the model shrunk to PsotkaGeometria.SKALA. Each frame it copies the entity's five animation
 * states into a PsotkaStan, which is the only thing the model reads.
 */
package talrivo.client.psotka;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import talrivo.common.psotka.Psotka;

public class PsotkaRenderer extends MobRenderer<Psotka, PsotkaStan, PsotkaModel> {

    public static final Identifier TEKSTURA = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/psotka.png");

    /**
     * Built once for all instances; the eyes render type draws the glow texture without world
     * lighting.
     */
    private static final RenderType SWIECENIE = RenderTypes.eyes(
            Identifier.fromNamespaceAndPath("talrivo", "textures/entity/psotka_swiecenie.png"));

    public PsotkaRenderer(EntityRendererProvider.Context kontekst) {
        super(kontekst, new PsotkaModel(PsotkaModel.warstwa().bakeRoot()), 0.45F);
        addLayer(new EyesLayer<PsotkaStan, PsotkaModel>(this) {
            public RenderType renderType() {
                return SWIECENIE;
            }
        });
    }

    @Override
    public PsotkaStan createRenderState() {
        return new PsotkaStan();
    }

    @Override
    public void extractRenderState(Psotka p, PsotkaStan s, float czesc) {
        super.extractRenderState(p, s, czesc);
        // Each AnimationState that PsotkaModel applies needs its copy here, because the model only
        // sees the render state.
        s.bezczynnosc.copyFrom(p.bezczynnosc);
        s.wezwanie.copyFrom(p.wezwanie);
        s.zal.copyFrom(p.zal);
        s.koniec.copyFrom(p.koniec);
        s.oburzenie.copyFrom(p.oburzenie);
    }

    @Override
    protected void scale(PsotkaStan s, PoseStack poza) {
        // 0.62 on every axis, so a part 24 units tall is drawn about 14.9 units tall.
        float k = PsotkaGeometria.SKALA;
        poza.scale(k, k, k);
    }

    @Override
    public Identifier getTextureLocation(PsotkaStan s) {
        return TEKSTURA;
    }
}
