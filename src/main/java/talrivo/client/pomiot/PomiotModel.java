/*
 * Poses the boss model in two layers each frame: after the base reset, head look and a walk cycle
 * are added procedurally from the render state. Then ten baked keyframe animations are applied on
 * top, each driven by the matching AnimationState that PomiotRenderer copied into PomiotStan. The
 * constructor resolves parts by name from the layer geometry, so the names there and here must
 * agree.
 */
package talrivo.client.pomiot;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;

/**
 * Model Pomiotu Chaosu: proceduralny chod i obrot glowy oraz animacje klatkowe
 * odtwarzane ze stanow animacji bossa.
 */
public class PomiotModel extends EntityModel<PomiotStan> {
    /**
     * Degrees-to-radians factor for the clamped look angles.
     */
    private static final float R = (float) Math.PI / 180.0F;

    /**
     * Parts moved procedurally; tentacle3 and tentacle5 are reached through the tentacle chain
     * hanging from the right arm.
     */
    private final ModelPart body, head, rightArm, leftArm, rightLeg, leftLeg, rightShin, leftShin,
        tentacle3, tentacle5;

    private final KeyframeAnimation bezczynnosc, ryk, kombo, walniecie, zamach;
    private final KeyframeAnimation chwyt, trzyma, rzut, ogluszenie, macka;

    public PomiotModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = this.body.getChild("head");
        this.rightArm = this.body.getChild("right_arm");
        this.leftArm = this.body.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
        this.rightShin = this.rightLeg.getChild("right_shin");
        this.leftShin = this.leftLeg.getChild("left_shin");
        // Only the third and fifth tentacle segments are kept; the other links are fetched just to
        // walk down the hierarchy.
        ModelPart t1 = this.rightArm.getChild("tentacle1");
        ModelPart t2 = t1.getChild("tentacle2");
        this.tentacle3 = t2.getChild("tentacle3");
        this.tentacle5 = this.tentacle3.getChild("tentacle4").getChild("tentacle5");

        // Baking against this root binds each animation definition to these parts once, instead of
        // resolving them every frame.
        this.bezczynnosc = PomiotAnimacje.BEZCZYNNOSC.bake(root);
        this.ryk = PomiotAnimacje.RYK.bake(root);
        this.kombo = PomiotAnimacje.KOMBO.bake(root);
        this.walniecie = PomiotAnimacje.WALNIECIE.bake(root);
        this.zamach = PomiotAnimacje.ZAMACH.bake(root);
        this.chwyt = PomiotAnimacje.CHWYT.bake(root);
        this.trzyma = PomiotAnimacje.TRZYMA.bake(root);
        this.rzut = PomiotAnimacje.RZUT.bake(root);
        this.ogluszenie = PomiotAnimacje.OGLUSZENIE.bake(root);
        this.macka = PomiotAnimacje.MACKA.bake(root);
    }

    public static LayerDefinition warstwa() {
        return PomiotGeometria.warstwa();
    }

    @Override
    public void setupAnim(PomiotStan s) {
        // The base call starts from the default pose, so every += below is an offset for this
        // frame only and does not build up across frames.
        super.setupAnim(s);

        // obrot glowy za spojrzeniem, ograniczony katowo
        this.head.yRot += Mth.clamp(s.yRot, -40.0F, 40.0F) * R;
        this.head.xRot += Mth.clamp(s.xRot, -30.0F, 30.0F) * R;

        // chod: nogi naprzemiennie, goleni zginane, bujanie tulowia, rak i macki
        float faza = s.walkAnimationPos * 0.6F;
        // Example at speed 1 and position 0: faza is 0 and krok is 0.8, so the right leg swings
        // +0.8 rad, the left -0.8, the right shin bends 0.48 and the left 0; the body.y offset is
        // 0 because sin 0 is 0. At speed 0 every walk term is 0.
        float krok = Mth.cos(faza) * 0.8F * s.walkAnimationSpeed;
        this.rightLeg.xRot += krok;
        this.leftLeg.xRot -= krok;
        // Each shin bends only while its own leg's swing term is positive, so a shin never gets a
        // negative bend.
        this.rightShin.xRot += Math.max(0.0F, krok) * 0.6F;
        this.leftShin.xRot += Math.max(0.0F, -krok) * 0.6F;
        this.body.zRot += Mth.sin(faza) * 0.08F * s.walkAnimationSpeed;
        this.body.y += Math.abs(Mth.sin(faza)) * (-0.8F) * s.walkAnimationSpeed;
        this.leftArm.xRot += krok * 0.4F;
        this.rightArm.xRot -= krok * 0.25F;
        // Phase offsets 1 and 2 make the tentacle segments lag behind the body sway.
        this.tentacle3.zRot += Mth.sin(faza + 1.0F) * 0.25F * s.walkAnimationSpeed;
        this.tentacle5.zRot += Mth.sin(faza + 2.0F) * 0.35F * s.walkAnimationSpeed;

        // Applied after the walk, so the keyframes add onto the procedural pose; each animation is
        // timed from its state's start against ageInTicks.
        this.bezczynnosc.apply(s.bezczynnosc, s.ageInTicks);
        this.ryk.apply(s.ryk, s.ageInTicks);
        this.kombo.apply(s.kombo, s.ageInTicks);
        this.walniecie.apply(s.walniecie, s.ageInTicks);
        this.zamach.apply(s.zamach, s.ageInTicks);
        this.chwyt.apply(s.chwyt, s.ageInTicks);
        this.trzyma.apply(s.trzyma, s.ageInTicks);
        this.rzut.apply(s.rzut, s.ageInTicks);
        this.ogluszenie.apply(s.ogluszenie, s.ageInTicks);
        this.macka.apply(s.macka, s.ageInTicks);
    }
}
