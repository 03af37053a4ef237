/*
 * Draws the creature with SzczuroogrModel and a glowing eyes layer. It uses the default texture
 * unless another one is passed to the constructor. Each frame, extractRenderState copies the
 * entity's six animation states into a SzczuroogrStan, which the model then reads in setupAnim.
 */
package talrivo.client.szczuroogr;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import talrivo.common.szczuroogr.Szczuroogr;

/** Renderer szczuroogra z warstwą świecących oczu i animacjami klatkowymi. */
public class SzczuroogrRenderer
        extends MobRenderer<Szczuroogr, SzczuroogrStan, SzczuroogrModel> {

    public static final Identifier TEKSTURA =
            Identifier.fromNamespaceAndPath("talrivo", "textures/entity/szczuroogr.png");
    public static final Identifier TEKSTURA_MINI =
            Identifier.fromNamespaceAndPath("talrivo", "textures/entity/szczuroogr_mini.png");

    /**
     * The eyes render type draws this texture as a glowing overlay, regardless of the light around
     * it.
     */
    private static final RenderType SWIECENIE = RenderTypes.eyes(
            Identifier.fromNamespaceAndPath("talrivo", "textures/entity/szczuroogr_swiecenie.png"));

    private final Identifier tekstura;

    public SzczuroogrRenderer(EntityRendererProvider.Context kontekst) {
        this(kontekst, TEKSTURA);
    }

    /**
     * Each renderer bakes its own model from the layer definition and uses a shadow radius of 0.9.
     * The texture passed in here, for example TEKSTURA_MINI, replaces the default.
     */
    public SzczuroogrRenderer(EntityRendererProvider.Context kontekst, Identifier tekstura) {
        super(kontekst, new SzczuroogrModel(SzczuroogrModel.warstwa().bakeRoot()), 0.9F);
        this.tekstura = tekstura;
        this.addLayer(new EyesLayer<SzczuroogrStan, SzczuroogrModel>(this) {
            @Override
            public RenderType renderType() {
                return SWIECENIE;
            }
        });
    }

    @Override
    public SzczuroogrStan createRenderState() {
        return new SzczuroogrStan();
    }

    @Override
    public void extractRenderState(Szczuroogr ogr, SzczuroogrStan s, float czesc) {
        // The base call fills in the walk, age and head-rotation fields that setupAnim reads. The
        // animation states are then copied from the entity.
        super.extractRenderState(ogr, s, czesc);
        s.bezczynnosc.copyFrom(ogr.bezczynnosc);
        s.grzmot.copyFrom(ogr.grzmot);
        s.seria.copyFrom(ogr.seria);
        s.skok.copyFrom(ogr.skok);
        s.ryk.copyFrom(ogr.ryk);
        s.szal.copyFrom(ogr.szal);
    }

    @Override
    public Identifier getTextureLocation(SzczuroogrStan s) {
        // Returns the texture fixed at construction, whatever the state.
        return tekstura;
    }
}
