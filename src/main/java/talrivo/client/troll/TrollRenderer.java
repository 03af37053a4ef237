/*
 * Draws Troll entities with TrollModel. Each frame, extractRenderState copies the entity's seven
 * animation states into a TrollStan, which the model then reads in setupAnim. The texture is fixed
 * per renderer instance by the constructor used.
 */
package talrivo.client.troll;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

import talrivo.common.troll.Troll;

/** Renderer trolla — wspiera warianty tekstury (duży, mini). */
public class TrollRenderer extends MobRenderer<Troll, TrollStan, TrollModel> {

    /**
     * The mini variant is chosen only through the two-argument constructor. Identifiers point into
     * the talrivo asset namespace.
     */
    public static final Identifier TEKSTURA = Identifier.fromNamespaceAndPath(
            "talrivo", "textures/entity/troll.png");
    public static final Identifier TEKSTURA_MINI = Identifier.fromNamespaceAndPath(
            "talrivo", "textures/entity/troll_mini.png");

    /**
     * Set once at construction; every troll drawn by this renderer uses it.
     */
    private final Identifier tekstura;

    public TrollRenderer(EntityRendererProvider.Context kontekst) {
        // The one-argument form defaults to the large texture.
        this(kontekst, TEKSTURA);
    }

    public TrollRenderer(EntityRendererProvider.Context kontekst, Identifier tekstura) {
        // Bakes its own model straight from warstwa; 0.8 is the shadow radius.
        super(kontekst, new TrollModel(TrollModel.warstwa().bakeRoot()), 0.8f);
        this.tekstura = tekstura;
    }

    @Override
    public TrollStan createRenderState() {
        return new TrollStan();
    }

    @Override
    public void extractRenderState(Troll troll, TrollStan s, float czesc) {
        // The superclass fills the base fields, such as age and walk data, before the
        // troll-specific copies.
        super.extractRenderState(troll, s, czesc);
        // Copies state into the render state, so the model reads a per-frame snapshot rather than
        // the entity.
        s.bezczynnosc.copyFrom(troll.bezczynnosc);
        s.cios.copyFrom(troll.cios);
        s.zamach.copyFrom(troll.zamach);
        s.wymioty.copyFrom(troll.wymioty);
        s.padniecie.copyFrom(troll.padniecie);
        s.ryk.copyFrom(troll.ryk);
        s.wstawanie.copyFrom(troll.wstawanie);
    }

    @Override
    public Identifier getTextureLocation(TrollStan stan) {
        // Ignores the state: the texture depends only on the renderer instance.
        return tekstura;
    }
}
