/*
 * Poses the Psotka mesh from a PsotkaStan each frame. After the base reset it turns LEB toward the
 * look direction, then applies the five baked keyframe animations, each driven by its own
 * AnimationState and the age in ticks.
 */
package talrivo.client.psotka;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;

public class PsotkaModel extends EntityModel<PsotkaStan> {

    private static final float R = Mth.DEG_TO_RAD;

    private final ModelPart leb;
    private final KeyframeAnimation bezczynnosc;
    private final KeyframeAnimation wezwanie;
    private final KeyframeAnimation zal;
    private final KeyframeAnimation koniec;
    private final KeyframeAnimation oburzenie;

    public PsotkaModel(ModelPart root) {
        super(root);
        // Fixed path through the hierarchy built in PsotkaGeometria; renaming any part on it
        // breaks this lookup.
        this.leb = root.getChild(PsotkaAnimacje.ZAD).getChild(PsotkaAnimacje.TULOW)
                .getChild(PsotkaAnimacje.GLOWA).getChild(PsotkaAnimacje.LEB);
        this.bezczynnosc = PsotkaAnimacje.BEZCZYNNOSC.bake(root);
        this.wezwanie = PsotkaAnimacje.WEZWANIE.bake(root);
        this.zal = PsotkaAnimacje.ZAL.bake(root);
        this.koniec = PsotkaAnimacje.KONIEC.bake(root);
        this.oburzenie = PsotkaAnimacje.OBURZENIE.bake(root);
    }

    public static LayerDefinition warstwa() {
        return PsotkaGeometria.warstwa();
    }

    @Override
    public void setupAnim(PsotkaStan s) {
        super.setupAnim(s);
        // The look angles are clamped before conversion, so a yaw of 90 becomes 70 degrees, about
        // 1.22 radians; pitch is limited to plus or minus 35.
        this.leb.yRot += Mth.clamp(s.yRot, -70F, 70F) * R;
        this.leb.xRot += Mth.clamp(s.xRot, -35F, 35F) * R;

        // Applied after the look rotation, in this fixed order.
        this.bezczynnosc.apply(s.bezczynnosc, s.ageInTicks);
        this.wezwanie.apply(s.wezwanie, s.ageInTicks);
        this.zal.apply(s.zal, s.ageInTicks);
        this.koniec.apply(s.koniec, s.ageInTicks);
        this.oburzenie.apply(s.oburzenie, s.ageInTicks);
    }
}
