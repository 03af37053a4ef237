/*
 * Draws one kind of the Kotolak mob, chosen by the KotolakModel.Rodzaj passed in, which supplies
 * the model layer, texture name, scale and shadow radius. Each frame extractRenderState copies the
 * entity's five animation states, its action byte and a computed shield flag into a KotolakStan.
 * The body model, the eye-glow layer and the shield swirl layer read only that state.
 */
package talrivo.client.psotka;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EnergySwirlLayer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import talrivo.common.psotka.Kotolak;

public class KotolakRenderer extends MobRenderer<Kotolak, KotolakStan, KotolakModel> {

    /**
     * Scrolling swirl texture shared by every kind; only the body and glow textures vary with
     * rodzaj.
     */
    private static final Identifier OSLONA = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/psotka_oslona.png");

    private final Identifier tekstura;
    private final float skala;

    public KotolakRenderer(EntityRendererProvider.Context kontekst, KotolakModel.Rodzaj rodzaj) {
        // The third argument is the shadow radius, taken per kind from rodzaj.cien.
        super(kontekst, new KotolakModel(KotolakModel.warstwa(rodzaj).bakeRoot(), rodzaj), rodzaj.cien);
        this.tekstura = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/" + rodzaj.nazwa + ".png");
        this.skala = rodzaj.skala;
        // Built once per renderer and captured by the layer below; the glow path is the kind's
        // texture path with _swiecenie before .png.
        RenderType oczy = RenderTypes.eyes(
                Identifier.fromNamespaceAndPath("talrivo", "textures/entity/" + rodzaj.nazwa + "_swiecenie.png"));
        addLayer(new EyesLayer<KotolakStan, KotolakModel>(this) {
            public RenderType renderType() {
                return oczy;
            }
        });
        // A separate model instance baked from the shield layer, so the swirl is drawn on its own
        // geometry rather than reusing the body model.
        KotolakModel modelOslony = new KotolakModel(KotolakModel.oslona(rodzaj).bakeRoot(), rodzaj);
        addLayer(new EnergySwirlLayer<KotolakStan, KotolakModel>(this) {
            @Override
            protected boolean isPowered(KotolakStan s) {
                return s.osloniety;
            }

            // The texture shifts 0.01 per unit of the time value, so after 100 units it has moved
            // one full texture repeat.
            protected float xOffset(float czas) {
                return czas * 0.01F;
            }

            protected Identifier getTextureLocation() {
                return OSLONA;
            }

            @Override
            protected KotolakModel model() {
                return modelOslony;
            }
        });
    }

    @Override
    public KotolakStan createRenderState() {
        return new KotolakStan();
    }

    @Override
    public void extractRenderState(Kotolak k, KotolakStan s, float czesc) {
        super.extractRenderState(k, s, czesc);
        s.bezczynnosc.copyFrom(k.bezczynnosc);
        s.ryk.copyFrom(k.ryk);
        s.atak1.copyFrom(k.atak1);
        s.atak2.copyFrom(k.atak2);
        s.atak3.copyFrom(k.atak3);
        s.akcja = k.akcja();
        // The swirl shows when osloniety() or podTarcza() is true and ukryty() is false; for
        // example, osloniety() true with ukryty() true gives false.
        s.osloniety = (k.osloniety() || k.podTarcza()) && !k.ukryty();
    }

    @Override
    protected void scale(KotolakStan s, PoseStack poza) {
        // Uniform per-kind scale applied to the pose stack before the model draws.
        poza.scale(this.skala, this.skala, this.skala);
    }

    @Override
    public Identifier getTextureLocation(KotolakStan s) {
        return this.tekstura;
    }
}
