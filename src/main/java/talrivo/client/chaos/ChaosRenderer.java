/*
 * Draws the rat kinds with a ChaosModel built from its own layer definition. Each renderer is made
 * for one rodzaj, which fixes the texture, and only warrior kinds get an extra glowing-eyes layer.
 * extractRenderState copies the entity's kind, shield raise and animation states into a
 * SzczurStan, which ChaosModel.setupAnim then reads.
 */
package talrivo.client.chaos;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import talrivo.client.szczury.SzczurStan;
import talrivo.common.szczury.Szczur;

/**
 * Renderer szczurów Chaosu — rodzaj wybiera teksturę, a stan walki leci do modelu
 * w [[SzczurStan]].
 */
public class ChaosRenderer extends MobRenderer<Szczur, SzczurStan, ChaosModel> {

    /** Świecące oczy wojowników. */
    private static final RenderType OCZY_SWIECA =
            RenderTypes.eyes(tekstura("chaos_oczy"));

    private final Identifier tekstura;

    public ChaosRenderer(EntityRendererProvider.Context kontekst, Szczur.Rodzaj rodzaj) {
        super(kontekst, new ChaosModel(ChaosModel.warstwa().bakeRoot()), 0.5f);
        // The path is built from rodzaj.id, so each kind needs a PNG named after its id under
        // textures/entity in the talrivo namespace.
        tekstura = tekstura(rodzaj.id);
        /* świecące oczy mają tylko wojownicy */
        if (rodzaj == Szczur.Rodzaj.WOJOWNIK || rodzaj == Szczur.Rodzaj.WOJOWNIK_TARCZA)
            addLayer(new EyesLayer<>(this) {
                @Override
                public RenderType renderType() {
                    return OCZY_SWIECA;
                }
            });
    }

    private static Identifier tekstura(String nazwa) {
        return Identifier.fromNamespaceAndPath("talrivo", "textures/entity/" + nazwa + ".png");
    }

    @Override
    public SzczurStan createRenderState() {
        return new SzczurStan();
    }

    @Override
    public void extractRenderState(Szczur byt, SzczurStan s, float czesc) {
        super.extractRenderState(byt, s, czesc);
        s.rodzaj = byt.rodzaj();
        // The partial tick is passed on, so the shield raise between 0 and 1 can be interpolated
        // between ticks.
        s.tarcza = byt.tarczaUniesiona(czesc);
        // Each animation state is copied into the render state, so the model reads a per-frame
        // snapshot rather than the entity's own states.
        s.bezczynnosc.copyFrom(byt.bezczynnosc);
        s.ciecie.copyFrom(byt.ciecie);
        s.uderzenieTarcza.copyFrom(byt.uderzenieTarcza);
        s.zachwianie.copyFrom(byt.zachwianie);
        s.drgniecie.copyFrom(byt.drgniecie);
        s.zamach.copyFrom(byt.zamach);
        s.seria.copyFrom(byt.seria);
    }

    @Override
    public Identifier getTextureLocation(SzczurStan s) {
        // The texture was fixed at construction, so the render state is not consulted here.
        return tekstura;
    }
}
