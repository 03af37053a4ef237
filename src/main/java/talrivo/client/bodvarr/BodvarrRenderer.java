/*
 * Renders the Bodvarr entity with a BodvarrModel, an eyes layer and a texture fixed for each
 * renderer. Each frame, extractRenderState copies every action clock, the active action, the
 * weapon flag and the interpolated posture weights from the entity into a BodvarrStan, which
 * BodvarrModel.setupAnim then reads.
 */
package talrivo.client.bodvarr;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import talrivo.common.bodvarr.WojownikChaosu;

/**
 * Renderer Bodvarra: model z warstwy, warstwa swiecacych oczu oraz kopiowanie
 * zegarow akcji i stanu postury z encji do stanu renderera.
 */
public class BodvarrRenderer
        extends MobRenderer<WojownikChaosu, BodvarrStan, BodvarrModel> {

    public static final Identifier TEKSTURA = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/bodvarr.png");
    public static final Identifier TEKSTURA_MINI = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/bodvarr_mini.png");
    public static final Identifier TEKSTURA_ZGNILEGO = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/zgnilokrwisty.png");
    /** Tekstury swiecenia (oczy) dla zwyklego i mini Bodvarra. */
    private static final Identifier SWIECENIE = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/bodvarr_swiecenie.png");
    private static final Identifier SWIECENIE_MINI = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/bodvarr_mini_swiecenie.png");

    private final Identifier tekstura;

    /** Glowny Bodvarr — tekstura normalna. */
    public BodvarrRenderer(EntityRendererProvider.Context kontekst) {
        this(kontekst, TEKSTURA);
    }

    /** Z jawna tekstura (np. TEKSTURA_MINI). */
    public BodvarrRenderer(EntityRendererProvider.Context kontekst, Identifier tekstura) {
        // Each renderer bakes its own model instance from the layer definition; 0.9F is the shadow
        // radius.
        super(kontekst, new BodvarrModel(BodvarrModel.warstwa().bakeRoot()), 0.9F);
        this.tekstura = tekstura;

        // Swiecace oczy: mini ma wlasna teksture swiecenia
        RenderType oczy = RenderTypes.eyes(tekstura.equals(TEKSTURA_MINI) ? SWIECENIE_MINI : SWIECENIE);
        this.addLayer(new EyesLayer<BodvarrStan, BodvarrModel>(this) {
            @Override
            public RenderType renderType() {
                return oczy;
            }
        });
    }

    @Override
    public BodvarrStan createRenderState() {
        return new BodvarrStan();
    }

    @Override
    public void extractRenderState(WojownikChaosu boss, BodvarrStan stan, float tickDelta) {
        // The base call fills ageInTicks, the walk values and the look angles first; setupAnim
        // uses them alongside the copies below.
        super.extractRenderState(boss, stan, tickDelta);

        // kopie zegarow akcji (setupAnim bierze czas z nich)
        stan.bezczynnosc.copyFrom(boss.bezczynnosc);
        stan.ryk.copyFrom(boss.ryk);
        stan.cios.copyFrom(boss.cios);
        stan.zamach.copyFrom(boss.zamach);
        stan.szarza.copyFrom(boss.szarza);
        stan.rzut.copyFrom(boss.rzut);
        stan.bezTopora.copyFrom(boss.bezTopora);
        stan.lapanie.copyFrom(boss.lapanie);
        stan.skok.copyFrom(boss.skok);
        stan.wezwanie.copyFrom(boss.wezwanie);
        stan.wstrzas.copyFrom(boss.wstrzas);

        stan.akcja = boss.akcja();
        stan.bezBroni = boss.bezBroni();
        // Posture weights are interpolated between the previous and current tick; for example,
        // previous 0, current 1 and tickDelta 0.25 give 0.25, so the lean and grip fade in instead
        // of jumping each tick.
        stan.stoi = Mth.lerp(tickDelta, boss.stoiPoprzednio, boss.stoi);
        stan.oburacz = Mth.lerp(tickDelta, boss.oburaczPoprzednio, boss.oburacz);
    }

    @Override
    public Identifier getTextureLocation(BodvarrStan stan) {
        // The texture is fixed at construction and does not depend on the state.
        return tekstura;
    }
}
