package talrivo.client.karczma;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * Animacja Kelnerki: chód, oddech, kołysanie kucyka oraz niesienie
 * i rzut kuflem, sterowane stanem {@link KelnerkaStan}.
 */
public class KelnerkaModel extends EntityModel<KelnerkaStan> {

    private static final float R = (float) Math.PI / 180.0f;
    // Poza prawej ręki przy niesieniu (radiany).
    private static final float NIESIE_X = -1.2566371f;
    private static final float NIESIE_Z = 0.4537856f;
    private static final float NIESIE_PRZED = -0.34906584f;
    // Szczyt zamachu prawej ręki przy rzucie (radiany).
    private static final float RZUT_X = -2.6179938f;
    private static final float RZUT_Z = 0.2443461f;
    private static final float RZUT_PRZED = -0.17453292f;

    private final ModelPart body;
    private final ModelPart tulow;
    private final ModelPart glowa;
    private final ModelPart kucyk;
    private final ModelPart kucyk2;
    private final ModelPart fartuch;
    private final ModelPart rekaP;
    private final ModelPart rekaL;
    private final ModelPart przedramieP;
    private final ModelPart kufelP;
    private final ModelPart udoP;
    private final ModelPart udoL;
    private final ModelPart golenP;
    private final ModelPart golenL;

    public KelnerkaModel(ModelPart root) {
        super(root);
        body = root.getChild("body");
        tulow = body.getChild("tulow");
        glowa = tulow.getChild("glowa");
        kucyk = glowa.getChild("kucyk");
        kucyk2 = kucyk.getChild("kucyk2");
        fartuch = body.getChild("fartuch");
        rekaP = tulow.getChild("reka_p");
        rekaL = tulow.getChild("reka_l");
        przedramieP = rekaP.getChild("przedramie_p");
        kufelP = przedramieP.getChild("kufel_p");
        udoP = body.getChild("udo_p");
        udoL = body.getChild("udo_l");
        golenP = udoP.getChild("golen_p");
        golenL = udoL.getChild("golen_l");
    }

    @Override
    public void setupAnim(KelnerkaStan stan) {
        // Super.setupAnim restores the default pose, so the += lines below build on the rest pose
        // from KelnerkaGeometria instead of accumulating across frames.
        super.setupAnim(stan);
        // Głowa za kierunkiem patrzenia, w ograniczonym zakresie.
        glowa.yRot += Mth.clamp(stan.yRot, -50.0f, 50.0f) * R;
        // Look angles are in degrees and are capped at ±50 for yaw and ±30 for pitch before
        // conversion.
        glowa.xRot += Mth.clamp(stan.xRot, -30.0f, 30.0f) * R;
        final float faza = stan.walkAnimationPos * 0.6662f;
        // Walk speed is capped at 1, so fast movement cannot swing the limbs past their full
        // amplitude.
        final float sila = Math.min(1.0f, stan.walkAnimationSpeed);
        udoP.xRot += Mth.cos(faza) * 0.6f * sila;
        // Adding π puts the left leg half a cycle behind the right.
        udoL.xRot += Mth.cos(faza + (float) Math.PI) * 0.6f * sila;
        // Goleń zgina się tylko w jedną stronę.
        golenP.xRot += Math.max(0.0f, Mth.sin(faza)) * 0.6f * sila;
        golenL.xRot += Math.max(0.0f, Mth.sin(faza + (float) Math.PI)) * 0.6f * sila;
        // Fartuch odchyla się przy kroku, ciało lekko podskakuje.
        fartuch.xRot -= Math.abs(Mth.cos(faza)) * 0.4f * sila;
        // At full speed the bob ranges from −0.175 to +0.175.
        body.y += (Math.abs(Mth.sin(faza)) - 0.5f) * 0.35f * sila;
        // Ręce w przeciwfazie do nóg, z lekkim oddechem.
        final float oddech = Mth.sin(stan.ageInTicks * 0.067f);
        rekaP.xRot += Mth.cos(faza + (float) Math.PI) * 0.15f * sila + oddech * 0.02f;
        rekaL.xRot += Mth.cos(faza) * 0.15f * sila + oddech * 0.02f;
        // Kucyk kołysze się w rytm kroku i powoli sam z siebie.
        kucyk.xRot += Math.abs(Mth.sin(faza)) * 0.22f * sila + Mth.sin(stan.ageInTicks * 0.07f) * 0.03f;
        kucyk2.xRot += Math.abs(Mth.sin(faza + 0.6f)) * 0.3f * sila + Mth.sin(stan.ageInTicks * 0.07f + 1.0f) * 0.05f;
        kucyk.zRot += Mth.sin(faza) * 0.06f * sila;
        // Przejście do pozy niesienia.
        rekaP.xRot = Mth.lerp(stan.niesie, rekaP.xRot, NIESIE_X);
        // Carrying overrides the walk swing. At niesie 1 the right arm sits exactly in the carry
        // pose.
        rekaP.zRot = Mth.lerp(stan.niesie, rekaP.zRot, NIESIE_Z);
        przedramieP.xRot = Mth.lerp(stan.niesie, przedramieP.xRot, NIESIE_PRZED);
        // Rzut jako półokres sinusa: zamach i powrót.
        float wsp = stan.rzut > 0.0f ? Mth.sin(stan.rzut * (float) Math.PI) : 0.0f;
        // Wsp goes from 0 at rzut 0 up to 1 at rzut 0.5 and back to 0 at rzut 1. It is applied
        // after carrying, so the throw wins over the carry pose.
        rekaP.xRot = Mth.lerp(wsp, rekaP.xRot, RZUT_X);
        rekaP.zRot = Mth.lerp(wsp, rekaP.zRot, RZUT_Z);
        przedramieP.xRot = Mth.lerp(wsp, przedramieP.xRot, RZUT_PRZED);
        tulow.xRot += wsp * 0.25f;
        tulow.yRot += wsp * 0.5f;
        // Kufel w dłoni widoczny tylko bez niesienia i rzutu.
        kufelP.visible = stan.niesie < 0.5f && stan.rzut <= 0.0f;
    }

}
