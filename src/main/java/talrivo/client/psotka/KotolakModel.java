/*
 * Poses a Kotołak from its KotolakStan every frame. The constructor walks the part tree from root
 * to fetch the bones it moves by hand, then bakes the shared idle and roar definitions plus the
 * three attack definitions of its Rodzaj. setupAnim runs in a fixed order: the superclass pose,
 * head look, a procedural walk cycle for legs, arms, tail and the optional szata part, and finally
 * the five baked animations layered on top.
 */
package talrivo.client.psotka;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;

/*
 * Model Kotołaka: każdy rodzaj ma własną geometrię, warstwę osłony, skalę, cień i trzy animacje ataku.
 */
public class KotolakModel extends EntityModel<KotolakStan> {
    /**
     * This is π/180, which turns the state's degree angles into the radians ModelPart uses.
     */
    private static final float DEG_TO_RAD = 0.017453292F;

    private final Rodzaj rodzaj;
    private final ModelPart glowa;
    private final ModelPart rekaP;
    private final ModelPart rekaL;
    private final ModelPart udoP;
    private final ModelPart udoL;
    private final ModelPart golenP;
    private final ModelPart golenL;
    private final ModelPart ogon;
    private final ModelPart szata;

    private final KeyframeAnimation bezczynnosc;
    private final KeyframeAnimation ryk;
    private final KeyframeAnimation atak1;
    private final KeyframeAnimation atak2;
    private final KeyframeAnimation atak3;

    /**
     * Each constant ties a kind to its two layers and its attack animations. warstwa and oslona
     * are exhaustive switch expressions, so a new constant will not compile until both give it a
     * case.
     */
    public enum Rodzaj {
        MIEDZIAK("miedziak", 0.9f, 0.9f, KotolakAnimacje.MIEDZIAK_MLOT, KotolakAnimacje.MIEDZIAK_TARCZA, KotolakAnimacje.MIEDZIAK_OSLONA),
        SMOLA("smola", 0.85f, 0.6f, KotolakAnimacje.SMOLA_CIECIE, KotolakAnimacje.SMOLA_SKOK, KotolakAnimacje.SMOLA_ZNIKANIE),
        PATYNA("patyna", 0.85f, 0.6f, KotolakAnimacje.PATYNA_POCISK, KotolakAnimacje.PATYNA_LECZENIE, KotolakAnimacje.PATYNA_ODEPCHNIECIE);

        final String nazwa;
        final float skala;
        final float cien;
        final AnimationDefinition[] ataki; // trzy animacje ataku (atak1..atak3)

        /**
         * The varargs array is stored as passed, and the model constructor reads indices 0 to 2,
         * so each constant needs at least three definitions.
         */
        Rodzaj(String nazwa, float skala, float cien, AnimationDefinition... ataki) {
            this.nazwa = nazwa;
            this.skala = skala;
            this.cien = cien;
            this.ataki = ataki;
        }

        LayerDefinition warstwa() {
            return switch (this) {
                case MIEDZIAK -> KotolakGeometria.miedziak();
                case SMOLA -> KotolakGeometria.smola();
                case PATYNA -> KotolakGeometria.patyna();
            };
        }

        LayerDefinition oslona() {
            return switch (this) {
                case MIEDZIAK -> KotolakGeometria.miedziakOslona();
                case SMOLA -> KotolakGeometria.smolaOslona();
                case PATYNA -> KotolakGeometria.patynaOslona();
            };
        }
    }

    /**
     * The part tree must have body under root; tulow, udo_p, udo_l and ogon1 under body; head and
     * arms under tulow; and each shin under its thigh. getChild fails on any missing name, while
     * szata may be absent.
     */
    public KotolakModel(ModelPart root, Rodzaj rodzaj) {
        super(root);
        this.rodzaj = rodzaj;
        ModelPart body = root.getChild(KotolakAnimacje.BODY);
        ModelPart tulow = body.getChild(KotolakAnimacje.TULOW);
        this.glowa = tulow.getChild(KotolakAnimacje.GLOWA);
        this.rekaP = tulow.getChild(KotolakAnimacje.REKA_P);
        this.rekaL = tulow.getChild(KotolakAnimacje.REKA_L);
        this.udoP = body.getChild(KotolakAnimacje.UDO_P);
        this.udoL = body.getChild(KotolakAnimacje.UDO_L);
        this.golenP = udoP.getChild(KotolakAnimacje.GOLEN_P);
        this.golenL = udoL.getChild(KotolakAnimacje.GOLEN_L);
        this.ogon = body.getChild(KotolakAnimacje.OGON);
        this.szata = body.hasChild(KotolakAnimacje.SZATA) ? body.getChild(KotolakAnimacje.SZATA) : null;
        // Each model instance bakes the definitions against its own root, so the channels bind to
        // this kind's parts.
        this.bezczynnosc = KotolakAnimacje.BEZCZYNNOSC.bake(root);
        this.ryk = KotolakAnimacje.RYK.bake(root);
        this.atak1 = rodzaj.ataki[0].bake(root);
        this.atak2 = rodzaj.ataki[1].bake(root);
        this.atak3 = rodzaj.ataki[2].bake(root);
    }

    public static LayerDefinition warstwa(Rodzaj rodzaj) {
        return rodzaj.warstwa();
    }

    /** Warstwa osłony danego rodzaju. */
    public static LayerDefinition oslona(Rodzaj rodzaj) {
        return rodzaj.oslona();
    }

    @Override
    public void setupAnim(KotolakStan stan) {
        super.setupAnim(stan);
        // wszystkie rotacje dodawane (+=) do pozy ustawionej przez super.setupAnim
        glowa.yRot += Mth.clamp(stan.yRot, -50.0f, 50.0f) * DEG_TO_RAD;
        // Pitch is limited to ±30° and, on the line above, yaw to ±50°. A state xRot of 45 becomes
        // 30 × DEG_TO_RAD ≈ 0.524 rad.
        glowa.xRot += Mth.clamp(stan.xRot, -30.0f, 30.0f) * DEG_TO_RAD;

        // The walk phase advances with walk position, and adding π gives each opposite limb the
        // mirrored swing.
        float faza = stan.walkAnimationPos * 0.6662f;
        // Capping the speed at 1 keeps each amplitude below at or under its factor, so thighs
        // never exceed 0.9 rad.
        float predkosc = Math.min(1.0f, stan.walkAnimationSpeed);
        // poza bezczynnością (akcja 0) ręce kołyszą się słabiej
        float ruch = stan.akcja == 0 ? 1.0f : 0.4f;
        // z szatą nogi nie ruszają się przy chodzie
        float nogi = szata != null ? 0.0f : 1.0f;
        udoP.xRot += Mth.cos(faza) * 0.9f * predkosc * nogi;
        udoL.xRot += Mth.cos(faza + Mth.PI) * 0.9f * predkosc * nogi;
        // max(0, …) lets each shin bend only during half of the cycle, one way only, up to 0.5
        // rad.
        golenP.xRot += Math.max(0.0f, Mth.sin(faza)) * 0.5f * predkosc * nogi;
        golenL.xRot += Math.max(0.0f, Mth.sin(faza + Mth.PI)) * 0.5f * predkosc * nogi;
        // szata kołysze się w rytm kroku
        if (szata != null) {
            szata.xRot += Mth.sin(faza) * 0.07f * predkosc;
            szata.zRot += Mth.cos(faza) * 0.04f * predkosc;
        }
        // SMOLA swings both arms at 0.5, other kinds at 0.2, and MIEDZIAK's left arm at only 0.05.
        // During an action, a SMOLA arm peaks at 0.5 × 0.4 = 0.2 rad.
        float rece = rodzaj == Rodzaj.SMOLA ? 0.5f : 0.2f;
        rekaP.xRot += Mth.cos(faza + Mth.PI) * rece * predkosc * ruch;
        rekaL.xRot += Mth.cos(faza) * (rodzaj == Rodzaj.MIEDZIAK ? 0.05f : rece) * predkosc * ruch;
        // ogon: wolne kołysanie (także w bezruchu) + zamach w rytm kroku
        ogon.yRot += Mth.sin(stan.ageInTicks * 0.12f) * 0.12f + Mth.cos(faza) * 0.25f * predkosc;

        // The baked animations run last, so their keyframe offsets land on top of the walk and
        // look rotations. Each is timed by its own state field against ageInTicks.
        bezczynnosc.apply(stan.bezczynnosc, stan.ageInTicks);
        ryk.apply(stan.ryk, stan.ageInTicks);
        atak1.apply(stan.atak1, stan.ageInTicks);
        atak2.apply(stan.atak2, stan.ageInTicks);
        atak3.apply(stan.atak3, stan.ageInTicks);
    }
}
