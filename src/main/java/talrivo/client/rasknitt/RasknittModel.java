/*
 * Renders the boss model from a baked layer and poses it each frame from a RasknittStan filled in
 * by the renderer. The constructor looks up the body-part tree and bakes nine keyframe animations
 * against the same root. setupAnim takes one of two branches. When the riding flag is set, only
 * the sitting and rider-spell animations are applied. Otherwise it turns the head toward the look
 * angles, adds a walk cycle driven by the walk position and speed, and then layers the seven
 * remaining animations on top.
 */
package talrivo.client.rasknitt;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;

/** Model Rasknitta z 9 animacjami; podczas jazdy działają tylko siedzenie i czar jeźdźca. */
public class RasknittModel extends EntityModel<RasknittStan> {

    /**
     * Converts degrees to radians, so a clamped 50 degrees becomes about 0.873 radians.
     */
    private static final float STOPNIE_NA_RADIANY = (float) (Math.PI / 180D);

    public static final float BIODRA_Y = 8.226F;
    public static final float BIODRA_Z = 7.5F;

    /**
     * Head, arms, skirt and tail are children of body, so the body bob in setupAnim also moves
     * them.
     */
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    /**
     * Shins are children of the legs, so a shin's bend is added on top of its leg's swing.
     */
    private final ModelPart rightShin;
    private final ModelPart leftShin;
    private final ModelPart skirt;
    private final ModelPart tail;

    private final KeyframeAnimation bezczynnosc;
    private final KeyframeAnimation ryk;
    private final KeyframeAnimation piorun;
    private final KeyframeAnimation teleport;
    private final KeyframeAnimation wezwanie;
    private final KeyframeAnimation cios;
    private final KeyframeAnimation zeskok;

    /**
     * These two are the only animations applied while riding.
     */
    private final KeyframeAnimation siedzi;
    private final KeyframeAnimation czarJezdzca;

    /**
     * Each getChild name must exist in the layer built by RasknittGeometria.
     */
    public RasknittModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = this.body.getChild("head");
        this.rightArm = this.body.getChild("right_arm");
        this.leftArm = this.body.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
        this.rightShin = this.rightLeg.getChild("right_shin");
        this.leftShin = this.leftLeg.getChild("left_shin");
        this.skirt = this.body.getChild("skirt");
        this.tail = this.body.getChild("tail");

        // Baking binds each animation to the parts of this root, so every model instance keeps its
        // own set.
        this.bezczynnosc = RasknittAnimacje.BEZCZYNNOSC.bake(root);
        this.ryk = RasknittAnimacje.RYK.bake(root);
        this.piorun = RasknittAnimacje.PIORUN.bake(root);
        this.teleport = RasknittAnimacje.TELEPORT.bake(root);
        this.wezwanie = RasknittAnimacje.WEZWANIE.bake(root);
        this.cios = RasknittAnimacje.CIOS.bake(root);
        this.zeskok = RasknittAnimacje.ZESKOK.bake(root);
        this.siedzi = RasknittAnimacje.SIEDZI.bake(root);
        this.czarJezdzca = RasknittAnimacje.CZAR_JEZDZCA.bake(root);
    }

    public static LayerDefinition warstwa() {
        return RasknittGeometria.warstwa();
    }

    @Override
    public void setupAnim(RasknittStan stan) {
        // The base call resets the pose first, so the += offsets below start from the default pose
        // each frame instead of piling up.
        super.setupAnim(stan);

        if (stan.jedzie) {
            this.siedzi.apply(stan.siedzi, stan.ageInTicks);
            this.czarJezdzca.apply(stan.czarJezdzca, stan.ageInTicks);
            return;
        }

        // Yaw is clamped to ±50 degrees and pitch to ±30 before conversion, so a yRot of 80
        // becomes 0.873 radians.
        this.head.yRot += Mth.clamp(stan.yRot, -50.0F, 50.0F) * STOPNIE_NA_RADIANY;
        this.head.xRot += Mth.clamp(stan.xRot, -30.0F, 30.0F) * STOPNIE_NA_RADIANY;

        // With speed 1 and faza 0, krok is 0.9: the right leg gains 0.9 and the left leg loses
        // 0.9.
        float faza = stan.walkAnimationPos * 0.8F;
        float krok = Mth.cos(faza) * 0.9F * stan.walkAnimationSpeed;
        this.rightLeg.xRot += krok;
        this.leftLeg.xRot -= krok;
        // Each shin bends only while its leg swings forward. With krok 0.9 the right shin gets
        // 0.63 and the left shin gets 0.
        this.rightShin.xRot += Math.max(0.0F, krok) * 0.7F;
        this.leftShin.xRot += Math.max(0.0F, -krok) * 0.7F;
        // Each arm swings opposite its own leg, the left arm by more (0.4 against 0.25).
        this.rightArm.xRot -= krok * 0.25F;
        this.leftArm.xRot += krok * 0.4F;

        // The absolute sine gives two bobs per step cycle. A negative y raises the body by up to
        // 0.6 at speed 1.
        this.body.y += Math.abs(Mth.sin(faza)) * -0.6F * stan.walkAnimationSpeed;
        this.skirt.xRot += Math.abs(Mth.sin(faza)) * 0.12F * stan.walkAnimationSpeed;
        // The tail uses the signed sine, so it sways to one side and back once per cycle.
        this.tail.yRot += Mth.sin(faza) * 0.35F * stan.walkAnimationSpeed;

        // These apply after the walk cycle, so they add onto it. Each one only takes effect while
        // its state in stan is running.
        this.bezczynnosc.apply(stan.bezczynnosc, stan.ageInTicks);
        this.ryk.apply(stan.ryk, stan.ageInTicks);
        this.piorun.apply(stan.piorun, stan.ageInTicks);
        this.teleport.apply(stan.teleport, stan.ageInTicks);
        this.wezwanie.apply(stan.wezwanie, stan.ageInTicks);
        this.cios.apply(stan.cios, stan.ageInTicks);
        this.zeskok.apply(stan.zeskok, stan.ageInTicks);
    }
}
