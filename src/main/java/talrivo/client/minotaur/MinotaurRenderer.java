/*
 * Draws the Minotaur entity with MinotaurModel and a glow layer. Each frame the base renderer
 * fills a MinotaurStan from the entity, extractRenderState then copies the eight animation states,
 * and the model reads them in setupAnim. The texture is fixed when the renderer is built.
 */
package talrivo.client.minotaur;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import talrivo.common.minotaur.Minotaur;

/** Renderer Minotaura: model z wybraną teksturą i warstwą świecenia. */
public class MinotaurRenderer extends MobRenderer<Minotaur, MinotaurStan, MinotaurModel> {

    /**
     * The default texture, used by the one-argument constructor.
     */
    public static final Identifier TEKSTURA =
            Identifier.fromNamespaceAndPath("talrivo", "textures/entity/minotaur.png");
    /** Tekstura mniejszego wariantu Minotaura. */
    public static final Identifier TEKSTURA_MINI =
            Identifier.fromNamespaceAndPath("talrivo", "textures/entity/minotaur_mini.png");
    /** Maska świecących elementów. */
    private static final RenderType SWIECENIE = RenderTypes.eyes(
            Identifier.fromNamespaceAndPath("talrivo", "textures/entity/minotaur_swiecenie.png"));
    /**
     * Set once in the constructor and returned for every state, so a single renderer instance
     * always shows one texture.
     */
    private final Identifier tekstura;

    public MinotaurRenderer(EntityRendererProvider.Context kontekst) {
        this(kontekst, TEKSTURA);
    }

    /** Ten sam model, dowolna tekstura. */
    public MinotaurRenderer(EntityRendererProvider.Context kontekst, Identifier tekstura) {
        // Each renderer bakes its own model instance from the layer definition; 0.9F is the shadow
        // radius.
        super(kontekst, new MinotaurModel(MinotaurModel.warstwa().bakeRoot()), 0.9F);
        this.tekstura = tekstura;
        // The layer draws the model a second time with the eyes render type over the glow mask.
        addLayer(new EyesLayer<>(this) {
            @Override
            public RenderType renderType() {
                return SWIECENIE;
            }
        });
    }

    @Override
    public MinotaurStan createRenderState() {
        // Every new state gets its own AnimationState objects, so no state shares them with the
        // entity.
        return new MinotaurStan();
    }

    @Override
    public void extractRenderState(Minotaur boss, MinotaurStan s, float czesc) {
        // The super call runs first so the shared living-entity fields, including ageInTicks used
        // by the animations, are filled.
        super.extractRenderState(boss, s, czesc);
        // AnimationState są mutowalne — kopiujemy ich stan z encji do stanu renderowania.
        s.bezczynnosc.copyFrom(boss.bezczynnosc);
        s.ryk.copyFrom(boss.ryk);
        s.kombo.copyFrom(boss.kombo);
        s.szarza.copyFrom(boss.szarza);
        s.ogluszenie.copyFrom(boss.ogluszenie);
        s.rogi.copyFrom(boss.rogi);
        s.wir.copyFrom(boss.wir);
        s.tupniecie.copyFrom(boss.tupniecie);
    }

    @Override
    public Identifier getTextureLocation(MinotaurStan s) {
        return tekstura;
    }

}
