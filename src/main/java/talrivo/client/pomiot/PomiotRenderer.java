/*
 * Renders the boss with a texture fixed per renderer instance plus an emissive overlay layer. Each
 * frame extractRenderState copies the entity's ten animation states into a PomiotStan, which
 * PomiotModel.setupAnim then reads, so the model never touches the entity directly.
 */
package talrivo.client.pomiot;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import talrivo.common.pomiot.PomiotChaosu;

/**
 * Renderer Pomiotu Chaosu z wybieralna tekstura i swiecaca warstwa (EyesLayer).
 */
public class PomiotRenderer extends MobRenderer<PomiotChaosu, PomiotStan, PomiotModel> {
    public static final Identifier TEKSTURA =
        Identifier.fromNamespaceAndPath("talrivo", "textures/entity/pomiot_chaosu.png");
    /**
     * Alternative texture, selectable through the two-argument constructor.
     */
    public static final Identifier TEKSTURA_MINI =
        Identifier.fromNamespaceAndPath("talrivo", "textures/entity/pomiot_chaosu_mini.png");

    /** Warstwa swiecaca (emisyjna). */
    private static final RenderType SWIECENIE = RenderTypes.eyes(
        Identifier.fromNamespaceAndPath("talrivo", "textures/entity/pomiot_chaosu_swiecenie.png"));

    private final Identifier tekstura;

    public PomiotRenderer(EntityRendererProvider.Context context) {
        this(context, TEKSTURA);
    }

    /**
     * Bakes a fresh model from PomiotModel's layer definition; 0.9 is the shadow radius. The
     * emissive layer draws the model again with SWIECENIE over the base texture.
     */
    public PomiotRenderer(EntityRendererProvider.Context context, Identifier tekstura) {
        super(context, new PomiotModel(PomiotModel.warstwa().bakeRoot()), 0.9F);
        this.tekstura = tekstura;
        this.addLayer(new EyesLayer<PomiotStan, PomiotModel>(this) {
            @Override
            public RenderType renderType() {
                return SWIECENIE;
            }
        });
    }

    @Override
    public PomiotStan createRenderState() {
        return new PomiotStan();
    }

    @Override
    public void extractRenderState(PomiotChaosu boss, PomiotStan state, float partialTick) {
        // The base call fills the shared living-entity fields (walk, look, age) that setupAnim
        // uses; the copies below add the boss-specific animation states.
        super.extractRenderState(boss, state, partialTick);
        state.bezczynnosc.copyFrom(boss.bezczynnosc);
        state.ryk.copyFrom(boss.ryk);
        state.kombo.copyFrom(boss.kombo);
        state.walniecie.copyFrom(boss.walniecie);
        state.zamach.copyFrom(boss.zamach);
        state.chwyt.copyFrom(boss.chwyt);
        state.trzyma.copyFrom(boss.trzyma);
        state.rzut.copyFrom(boss.rzut);
        state.ogluszenie.copyFrom(boss.ogluszenie);
        state.macka.copyFrom(boss.macka);
    }

    @Override
    public Identifier getTextureLocation(PomiotStan state) {
        return this.tekstura;
    }
}
