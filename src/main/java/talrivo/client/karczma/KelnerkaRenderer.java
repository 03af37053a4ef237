/*
 * Draws the Kelnerka mob with a baked KelnerkaModel and a 0.4 shadow radius. Each frame
 * extractRenderState copies the entity's colour and interpolated animation phases into a
 * KelnerkaStan, which the model and getTextureLocation then read.
 */
package talrivo.client.karczma;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

import talrivo.common.karczma.Kelnerka;
import talrivo.common.karczma.KolorKelnerki;

/** Renderer Kelnerki. */
public class KelnerkaRenderer extends MobRenderer<Kelnerka, KelnerkaStan, KelnerkaModel> {

    public KelnerkaRenderer(EntityRendererProvider.Context kontekst) {
        super(kontekst, new KelnerkaModel(KelnerkaGeometria.warstwa().bakeRoot()), 0.4f);
    }

    /**
     * Picks the texture by the colour's nazwa(), so each colour needs a matching
     * kelnerka_<nazwa>.png under the talrivo namespace.
     */
    static Identifier tekstura(KolorKelnerki kolor) {
        return Identifier.fromNamespaceAndPath("talrivo", "textures/entity/kelnerka_" + kolor.nazwa() + ".png");
    }

    @Override
    public KelnerkaStan createRenderState() {
        return new KelnerkaStan();
    }

    @Override
    public void extractRenderState(Kelnerka kelnerka, KelnerkaStan stan, float dt) {
        // The super call fills the standard living-entity fields first.
        super.extractRenderState(kelnerka, stan, dt);

        // Kolor i fazy animacji dla modelu.
        stan.kolor = kelnerka.kolor();
        stan.niesie = kelnerka.fazaNiesienia(dt);
        stan.rzut = kelnerka.postepRzutu(dt);
    }

    @Override
    protected void scale(KelnerkaStan stan, PoseStack poza) {
        // Shrinks the model uniformly to 15/16 (0.9375) of its size.
        poza.scale(15f / 16f, 15f / 16f, 15f / 16f);
    }

    @Override
    public Identifier getTextureLocation(KelnerkaStan stan) {
        return tekstura(stan.kolor);
    }
}
