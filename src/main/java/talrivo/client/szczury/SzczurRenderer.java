/*
 * Draws each rat kind with its own texture on a shared part layout. The constructor bakes a fresh
 * model for each renderer, builds the texture path from the kind's name and adds a glowing eyes
 * layer for every kind except NIEWOLNIK. On each frame extractRenderState copies the entity's
 * animation states and shield value into the render state. It also divides the elapsed
 * milliseconds of the shot, thrust and swing timers by 50, one tick, so 600 ms becomes 12 ticks;
 * the -1 used when a timer has not started falls outside every phase range, which gives the rest
 * pose.
 */
package talrivo.client.szczury;

import java.util.Locale;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import talrivo.common.szczury.Szczur;

/**
 * Renderer szczura. Stany animacji encji są kopiowane do stanu renderu
 * ({@link #extractRenderState}); czasy strzału, pchnięcia i zamachu trafiają tam w tikach klienta.
 */
public class SzczurRenderer extends MobRenderer<Szczur, SzczurStan, SzczurModel> {

    private static final Identifier OCZY = tekstura("szczur_oczy");
    private static final RenderType OCZY_SWIECA = RenderTypes.eyes(OCZY);

    private final Identifier tekstura;

    public SzczurRenderer(EntityRendererProvider.Context kontekst, Szczur.Rodzaj rodzaj) {
        super(kontekst, new SzczurModel(SzczurModel.warstwa().bakeRoot()), 0.45f);
        // Lowercasing with Locale.ROOT keeps the path independent of the system locale;
        // PANCERNY_WLOCZNIA maps to textures/entity/szczur_pancerny_wlocznia.png in the talrivo
        // namespace.
        this.tekstura = tekstura("szczur_" + rodzaj.name().toLowerCase(Locale.ROOT));
        if (rodzaj != Szczur.Rodzaj.NIEWOLNIK) {
            this.addLayer(new EyesLayer<SzczurStan, SzczurModel>(this) {
                @Override
                public RenderType renderType() {
                    return OCZY_SWIECA;
                }
            });
        }
    }

    private static Identifier tekstura(String nazwa) {
        return Identifier.fromNamespaceAndPath("talrivo", "textures/entity/" + nazwa + ".png");
    }

    @Override
    public SzczurStan createRenderState() {
        return new SzczurStan();
    }

    @Override
    public void extractRenderState(Szczur szczur, SzczurStan s, float czesc) {
        super.extractRenderState(szczur, s, czesc);
        s.rodzaj = szczur.rodzaj();
        s.tarcza = szczur.tarczaUniesiona(czesc);
        // The entity's pchniecie state feeds both the thrust keyframes through this copy and the
        // procedural spear pose through pchniecieTiki below.
        s.bezczynnosc.copyFrom(szczur.bezczynnosc);
        s.pchniecie.copyFrom(szczur.pchniecie);
        s.ciecie.copyFrom(szczur.ciecie);
        s.skok.copyFrom(szczur.skok);
        s.uderzenieTarcza.copyFrom(szczur.uderzenieTarcza);
        s.zachwianie.copyFrom(szczur.zachwianie);
        s.drgniecie.copyFrom(szczur.drgniecie);
        s.zamach.copyFrom(szczur.zamach);
        s.seria.copyFrom(szczur.seria);
        // Czas strzału w tikach klienta (-1 = strzał nie trwa)
        s.strzal = szczur.strzal.isStarted()
                ? szczur.strzal.getTimeInMillis(s.ageInTicks) / 50f : -1f;
        // Czas pchnięcia w tikach klienta (-1 = pchnięcie nie trwa)
        s.pchniecieTiki = szczur.pchniecie.isStarted()
                ? szczur.pchniecie.getTimeInMillis(s.ageInTicks) / 50f : -1f;
        // Czas zamachu w tikach klienta (-1 = zamach nie trwa)
        s.zamachTiki = szczur.zamach.isStarted()
                ? szczur.zamach.getTimeInMillis(s.ageInTicks) / 50f : -1f;
    }

    @Override
    public Identifier getTextureLocation(SzczurStan s) {
        return tekstura;
    }
}
