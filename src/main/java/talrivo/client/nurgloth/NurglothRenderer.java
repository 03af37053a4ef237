/*
 * Draws the boss with its model, a glow layer and a shield swirl layer, and fades it out and back
 * in during teleport. Each frame, extractRenderState copies the entity's animation clocks, action
 * code, shield flag and a computed visibility into NurglothStan. setupAnim, scale and
 * getShadowRadius then read only that state. Visibility stays 1 except while action 3's teleport
 * clock runs, where widocznosc maps its time to a shrink and regrow around height SRODEK, and the
 * shadow follows.
 */
package talrivo.client.nurgloth;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EnergySwirlLayer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import talrivo.common.nurgloth.Nurgloth;

public class NurglothRenderer extends MobRenderer<Nurgloth, NurglothStan, NurglothModel> {
    /**
     * Public so callers can pick the full or mini texture; passing TEKSTURA_MINI to the
     * constructor also switches the glow texture.
     */
    public static final Identifier TEKSTURA = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/nurgloth.png");
    public static final Identifier TEKSTURA_MINI = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/nurgloth_mini.png");
    private static final Identifier SWIECENIE = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/nurgloth_swiecenie.png");
    private static final Identifier SWIECENIE_MINI = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/nurgloth_mini_swiecenie.png");
    private static final Identifier OSLONA = Identifier.fromNamespaceAndPath("talrivo", "textures/entity/nurgloth_oslona.png");

    // przedział czasu teleportu (w sekundach), w którym boss się kurczy
    static final float ZNIKA_OD = 0.35f;
    static final float ZNIKA_DO = 0.45f;
    // przedział czasu teleportu (w sekundach), w którym boss wraca do pełnej skali
    static final float WRACA_OD = 0.8f;
    static final float WRACA_DO = 0.9f;
    // wysokość punktu, wokół którego model jest skalowany
    private static final float SRODEK = 1.8f;

    /**
     * Fixed at construction and returned for every frame whatever the state.
     */
    private final Identifier tekstura;

    public NurglothRenderer(EntityRendererProvider.Context kontekst) {
        this(kontekst, TEKSTURA);
    }

    public NurglothRenderer(EntityRendererProvider.Context kontekst, Identifier tekstura) {
        // The base shadow radius of 1 is later multiplied by widocznosc.
        super(kontekst, new NurglothModel(NurglothModel.warstwa().bakeRoot()), 1f);
        this.tekstura = tekstura;
        // świecąca warstwa dobrana do wariantu tekstury
        RenderType oczy = RenderTypes.eyes(tekstura.equals(NurglothRenderer.TEKSTURA_MINI) ? SWIECENIE_MINI : SWIECENIE);
        addLayer(new EyesLayer<NurglothStan, NurglothModel>(this) {
            @Override
            public RenderType renderType() {
                return oczy;
            }
        });
        // osłona rysowana na osobnym modelu, gdy tarcza jest aktywna
        NurglothModel modelOslony = new NurglothModel(NurglothModel.oslona().bakeRoot());
        addLayer(new EnergySwirlLayer<NurglothStan, NurglothModel>(this) {
            @Override protected boolean isPowered(NurglothStan stan) { return stan.tarcza; }
            // Texture scroll grows linearly with time; at time 100 the offset is 1.2.
            @Override protected float xOffset(float czas) { return czas * 0.012f; }
            @Override protected Identifier getTextureLocation() { return OSLONA; }
            @Override protected NurglothModel model() { return modelOslony; }
        });
    }

    @Override
    public NurglothStan createRenderState() { return new NurglothStan(); }

    @Override
    public void extractRenderState(Nurgloth boss, NurglothStan stan, float czesc) {
        super.extractRenderState(boss, stan, czesc);
        // Clocks are copied every frame so that the render state, not the entity, drives
        // setupAnim.
        stan.bezczynnosc.copyFrom(boss.bezczynnosc);
        stan.ryk.copyFrom(boss.ryk);
        stan.kosa.copyFrom(boss.kosa);
        stan.teleport.copyFrom(boss.teleport);
        stan.wir.copyFrom(boss.wir);
        stan.erupcja.copyFrom(boss.erupcja);
        stan.horda.copyFrom(boss.horda);
        stan.zejscie.copyFrom(boss.zejscie);
        stan.akcja = boss.akcja();
        stan.tarcza = boss.tarcza();
        // boss znika tylko podczas teleportu
        stan.widocznosc = stan.akcja == 3 && boss.teleport.isStarted()
                ? widocznosc(boss.teleport.getTimeInMillis(stan.ageInTicks) / 1000f)
                : 1f;
    }

    // widoczność w chwili t teleportu: 1 -> 0 przy znikaniu, 0 -> 1 przy powrocie
    static float widocznosc(float t) {
        // For example, t = 0.4 gives 1 - 0.05/0.1 = 0.5 while shrinking, t = 0.6 gives 0, and t =
        // 0.85 gives 0.5 while regrowing.
        if (t <= ZNIKA_OD || t >= WRACA_DO) return 1f;
        if (t < ZNIKA_DO) return 1f - (t - ZNIKA_OD) / (ZNIKA_DO - ZNIKA_OD);
        if (t <= WRACA_OD) return 0f;
        return (t - WRACA_OD) / (WRACA_DO - WRACA_OD);
    }

    // skala wokół punktu na wysokości SRODEK, a nie wokół stóp
    @Override
    protected void scale(NurglothStan stan, PoseStack poza) {
        // Skipped at full visibility, so the pose is left untouched.
        if (stan.widocznosc < 1f) {
            // Kept above zero, so at visibility 0 the model is tiny instead of scaled to nothing.
            float w = Math.max(0.001f, stan.widocznosc);
            // Moving to the pivot, scaling, then moving back keeps the point SRODEK along y fixed
            // while the rest shrinks toward it.
            poza.translate(0f, -SRODEK, 0f);
            poza.scale(w, w, w);
            poza.translate(0f, SRODEK, 0f);
        }
    }

    // cień znika razem z bossem
    @Override
    protected float getShadowRadius(NurglothStan stan) {
        // In the hidden phase widocznosc is 0, so the radius is 0.
        return super.getShadowRadius(stan) * stan.widocznosc;
    }

    @Override
    public Identifier getTextureLocation(NurglothStan stan) {
        return tekstura;
    }
}
