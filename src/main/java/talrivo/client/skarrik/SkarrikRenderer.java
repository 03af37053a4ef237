/*
 * Renders the Skarrik boss with SkarrikModel, a fixed texture chosen per renderer instance and a
 * glowing overlay layer. Every frame extractRenderState copies the spear flag and all thirteen
 * animation states from the entity into a SkarrikStan, which the model then reads in setupAnim.
 * The second constructor lets the same model and glow layer be used with a different texture, such
 * as TEKSTURA_MINI.
 */
package talrivo.client.skarrik;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import talrivo.common.skarrik.Skarrik;

/**
 * Renderer Skarrika z warstwą świecenia.
 */
public class SkarrikRenderer extends MobRenderer<Skarrik, SkarrikStan, SkarrikModel> {

    public static final Identifier TEKSTURA = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/skarrik.png");
    public static final Identifier TEKSTURA_MINI = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/skarrik_mini.png");
    /** Warstwa świecąca, rysowana jak oczy. */
    private static final RenderType SWIECENIE = RenderTypes.eyes(
            Identifier.fromNamespaceAndPath("talrivo", "textures/entity/skarrik_swiecenie.png"));

    private final Identifier tekstura;

    public SkarrikRenderer(EntityRendererProvider.Context kontekst) {
        this(kontekst, TEKSTURA);
    }

    /** Ten sam model i warstwa świecenia, inna tekstura. */
    public SkarrikRenderer(EntityRendererProvider.Context kontekst, Identifier tekstura) {
        // The model is baked from the layer definition built in code, not from a registered model
        // layer. 0.8 is the shadow radius.
        super(kontekst, new SkarrikModel(SkarrikModel.warstwa().bakeRoot()), 0.8f);
        this.tekstura = tekstura;
        // Anonymous EyesLayer that only swaps in the Skarrik glow render type.
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                return SWIECENIE;
            }
        });
    }

    @Override
    public SkarrikStan createRenderState() {
        return new SkarrikStan();
    }

    @Override
    public void extractRenderState(Skarrik boss, SkarrikStan s, float czesc) {
        // The base call fills in the shared living-entity fields (walk position and speed, look
        // angles, ageInTicks) that setupAnim uses.
        super.extractRenderState(boss, s, czesc);
        s.wlocznia = boss.wlocznia();
        // copyFrom moves each animation's running state into the render state's own
        // AnimationState, so the model can read it for this frame.
        s.bezczynnosc.copyFrom(boss.bezczynnosc);
        s.postawa.copyFrom(boss.postawa);
        s.dowodzenie.copyFrom(boss.dowodzenie);
        s.kombo.copyFrom(boss.kombo);
        s.skok.copyFrom(boss.skok);
        s.unik.copyFrom(boss.unik);
        s.zmiana.copyFrom(boss.zmiana);
        s.ryk.copyFrom(boss.ryk);
        s.wezwanie.copyFrom(boss.wezwanie);
        s.pchniecie.copyFrom(boss.pchniecie);
        s.zamiatanie.copyFrom(boss.zamiatanie);
        s.cios.copyFrom(boss.cios);
        s.wir.copyFrom(boss.wir);
    }

    @Override
    public Identifier getTextureLocation(SkarrikStan s) {
        // The texture is fixed when the renderer is built, so it is the same for every Skarrik
        // this renderer draws, whatever the state.
        return tekstura;
    }
}
