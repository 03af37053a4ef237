/*
 * Draws the boss entity with RasknittModel, a 0.6 shadow and an extra emissive texture layer. Each
 * frame, extractRenderState copies the entity's animation states into a reused RasknittStan and
 * clears the riding flag. The model then reads that state to choose its pose.
 */
package talrivo.client.rasknitt;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import talrivo.common.rasknitt.Rasknitt;

public class RasknittRenderer extends MobRenderer<Rasknitt, RasknittStan, RasknittModel> {

    /**
     * Base skin returned for every render state.
     */
    public static final Identifier TEKSTURA =
            Identifier.fromNamespaceAndPath("talrivo", "textures/entity/rasknitt.png");

    /**
     * An eyes render type, so this texture is drawn over the model with full brightness.
     */
    public static final RenderType SWIECENIE =
            RenderTypes.eyes(Identifier.fromNamespaceAndPath("talrivo", "textures/entity/rasknitt_swiecenie.png"));

    public RasknittRenderer(EntityRendererProvider.Context kontekst) {
        super(kontekst, new RasknittModel(RasknittModel.warstwa().bakeRoot()), 0.6F);

        // The anonymous layer only overrides renderType to supply the glow texture.
        this.addLayer(new EyesLayer<RasknittStan, RasknittModel>(this) {
            @Override
            public RenderType renderType() {
                return SWIECENIE;
            }
        });
    }

    @Override
    public RasknittStan createRenderState() {
        return new RasknittStan();
    }

    @Override
    public void extractRenderState(Rasknitt boss, RasknittStan stan, float czesc) {
        // The base call fills in the look angles, walk position and speed, and age that the
        // model's walk and head code reads.
        super.extractRenderState(boss, stan, czesc);

        // Keeps the model on its non-riding branch; siedzi and czarJezdzca are not copied here.
        stan.jedzie = false;
        stan.bezczynnosc.copyFrom(boss.bezczynnosc);
        stan.ryk.copyFrom(boss.ryk);
        stan.piorun.copyFrom(boss.piorun);
        stan.teleport.copyFrom(boss.teleport);
        stan.wezwanie.copyFrom(boss.wezwanie);
        stan.cios.copyFrom(boss.cios);
        stan.zeskok.copyFrom(boss.zeskok);
    }

    @Override
    public Identifier getTextureLocation(RasknittStan stan) {
        return TEKSTURA;
    }
}
