/*
 * Builds the troll's part tree as a 256x256-textured layer, then keeps the baked parts it moves as
 * fields and the seven keyframe animations baked against the same root. Each frame, setupAnim
 * takes a TrollStan filled by the renderer. It first calls the superclass, then adds head look and
 * a walk cycle to the pose with +=. Last, it applies the keyframe animations, so they act on top
 * of that procedural motion. Part names in warstwa must match the getChild lookups in the
 * constructor.
 */
package talrivo.client.troll;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Model trolla — zgarbiona postać podpierająca się rękami.
 *
 * Hierarchia części:
 *   root
 *   ├─ body                  pivot przy biodrach (y=13), pochylony o 20° do przodu
 *   │   ├─ head              pivot przy karku (0, -16, -4), pochylenie body zniesione
 *   │   ├─ right_arm + right_forearm + right_hand + club
 *   │   └─ left_arm  + left_forearm  + left_hand
 *   ├─ right_leg + right_shin
 *   └─ left_leg  + left_shin
 *
 * UV: tekstura 256x256.
 */
public class TrollModel extends EntityModel<TrollStan> {

    /**
     * Degrees-to-radians factor: every angle below is written in degrees times R, e.g. 20 * R ≈
     * 0.349 rad.
     */
    private static final float R = Mth.DEG_TO_RAD;

    /** Globalne pochylenie całego ciała. */
    private static final float POCHYLENIE = 20.0f * R;

    /**
     * Cached part references, so setupAnim does not look parts up by name each frame; each must
     * exist in the tree built by warstwa under the same parent.
     */
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightForearm;
    private final ModelPart leftForearm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart rightShin;
    private final ModelPart leftShin;

    /**
     * One baked animation per AnimationState field in TrollStan; setupAnim pairs them by name.
     */
    private final KeyframeAnimation bezczynnosc;
    private final KeyframeAnimation cios;
    private final KeyframeAnimation zamach;
    private final KeyframeAnimation wymioty;
    private final KeyframeAnimation padniecie;
    private final KeyframeAnimation ryk;
    private final KeyframeAnimation wstawanie;

    /**
     * Lookups follow the tree: head and arms hang under body, forearms under arms, shins under
     * legs. Hands and club are not cached, so only the baked animations can move them.
     */
    public TrollModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.rightArm = body.getChild("right_arm");
        this.leftArm = body.getChild("left_arm");
        this.rightForearm = rightArm.getChild("right_forearm");
        this.leftForearm = leftArm.getChild("left_forearm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
        this.rightShin = rightLeg.getChild("right_shin");
        this.leftShin = leftLeg.getChild("left_shin");

        // Each definition is bound to this root's parts once here, so each frame only applies it.
        this.bezczynnosc = TrollAnimacje.BEZCZYNNOSC.bake(root);
        this.cios = TrollAnimacje.CIOS.bake(root);
        this.zamach = TrollAnimacje.ZAMACH.bake(root);
        this.wymioty = TrollAnimacje.WYMIOTY.bake(root);
        this.padniecie = TrollAnimacje.PADNIECIE.bake(root);
        this.ryk = TrollAnimacje.RYK.bake(root);
        this.wstawanie = TrollAnimacje.WSTAWANIE.bake(root);
    }

    /** Definicja warstwy modelu. */
    public static LayerDefinition warstwa() {
        // Coordinates are model pixels with y growing downward; the legs reach the ground at y=24:
        // hip pivot 13 plus thigh 7 puts the shin pivot at 20, and the foot box spans 2 to 4 below
        // it, ending at 24.
        MeshDefinition siatka = new MeshDefinition();
        PartDefinition root = siatka.getRoot();

        // Tylne nogi z goleniami i stopami.
        PartDefinition rightLeg = root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(0, 98)
                        .addBox(-4.0F, 0.0F, -4.0F, 8.0F, 7.0F, 8.0F),
                PartPose.offset(-5.5F, 13.0F, 0.0F));
        // The shin pivot sits 7 down, at the bottom of the thigh box; the foot box runs z -6 to 3,
        // so it juts forward (negative z).
        rightLeg.addOrReplaceChild("right_shin",
                CubeListBuilder.create().texOffs(64, 98)
                        .addBox(-3.5F, -0.5F, -3.5F, 7.0F, 4.3F, 7.0F)
                        .texOffs(120, 98)
                        .addBox(-4.0F, 2.0F, -6.0F, 8.0F, 2.0F, 9.0F),
                PartPose.offset(0.0F, 7.0F, 0.0F));

        // Mirrors the right leg at x=+5.5 with its own texture offsets; mirror() flips the UV
        // layout of the boxes that follow.
        PartDefinition leftLeg = root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(32, 98).mirror()
                        .addBox(-4.0F, 0.0F, -4.0F, 8.0F, 7.0F, 8.0F),
                PartPose.offset(5.5F, 13.0F, 0.0F));
        // mirror() is set before texOffs here, unlike the thigh; the flag still covers both boxes
        // added after it.
        leftLeg.addOrReplaceChild("left_shin",
                CubeListBuilder.create().mirror().texOffs(92, 98)
                        .addBox(-3.5F, -0.5F, -3.5F, 7.0F, 4.3F, 7.0F)
                        .texOffs(154, 98)
                        .addBox(-4.0F, 2.0F, -6.0F, 8.0F, 2.0F, 9.0F),
                PartPose.offset(0.0F, 7.0F, 0.0F));

        // Tułów + głowa. Body pochylone globalnie o 20° do przodu.
        // Głowa wewnątrz body z obrotem przeciwnym, więc patrzy prosto.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0)
                        .addBox(-9.0F, -15.0F, -5.0F, 18.0F, 15.0F, 10.0F)
                        .texOffs(56, 0)
                        .addBox(-10.0F, -16.0F, -6.0F, 20.0F, 8.0F, 11.5F)
                        // Grzbiet
                        .texOffs(118, 0)
                        .addBox(-7.0F, -19.0F, 0.0F, 14.0F, 7.0F, 7.0F)
                        // Dwa kolce na grzbiecie
                        .texOffs(160, 0)
                        .addBox(-1.0F, -22.0F, 1.0F, 2.0F, 3.5F, 2.0F)
                        .texOffs(168, 0)
                        .addBox(-1.0F, -21.0F, 4.0F, 2.0F, 2.5F, 2.0F)
                        .texOffs(0, 26)
                        .addBox(-7.0F, -9.0F, -9.0F, 14.0F, 5.0F, 5.0F)
                        .texOffs(38, 26)
                        .addBox(-8.0F, -5.0F, -11.0F, 16.0F, 7.0F, 7.0F)
                        .texOffs(84, 26)
                        .addBox(-6.0F, -0.5F, -8.0F, 12.0F, 6.5F, 4.0F)
                        .texOffs(116, 26)
                        .addBox(-5.0F, -0.5F, 4.0F, 10.0F, 5.5F, 2.0F),
                PartPose.offsetAndRotation(0.0F, 13.0F, 0.0F, POCHYLENIE, 0.0F, 0.0F));

        // Pivot szyi u góry tułowia; obrót -POCHYLENIE znosi pochylenie body.
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 40)
                        // Czaszka
                        .addBox(-5.0F, -8.0F, -5.0F, 10.0F, 8.5F, 10.0F)
                        // Łuk brwiowy
                        .texOffs(40, 40)
                        .addBox(-5.5F, -7.0F, -6.0F, 11.0F, 2.0F, 2.0F)
                        // Nos
                        .texOffs(66, 40)
                        .addBox(-1.5F, -3.5F, -6.5F, 3.0F, 2.5F, 2.0F)
                        // Szczęka
                        .texOffs(76, 40)
                        .addBox(-4.5F, -2.0F, -7.0F, 9.0F, 3.0F, 5.0F)
                        // Dwa kły
                        .texOffs(104, 40)
                        .addBox(-4.0F, -4.5F, -7.5F, 1.0F, 3.0F, 1.0F)
                        .texOffs(108, 40)
                        .addBox(3.0F, -4.5F, -7.5F, 1.0F, 3.0F, 1.0F)
                        // Uszy
                        .texOffs(112, 40)
                        .addBox(-7.0F, -7.0F, -1.0F, 2.5F, 4.0F, 2.0F)
                        .texOffs(120, 40)
                        .addBox(4.5F, -7.0F, -1.0F, 2.5F, 4.0F, 2.0F),
                PartPose.offsetAndRotation(0.0F, -16.0F, -4.0F, -POCHYLENIE, 0.0F, 0.0F));

        // Ramiona — pivoty przy barkach (y=-14), odchylone o 30°.
        PartDefinition rightArm = body.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(0, 58)
                        // Ramię
                        .addBox(-3.5F, -2.0F, -3.5F, 7.0F, 12.0F, 7.0F)
                        // Bark
                        .texOffs(28, 58)
                        .addBox(-5.0F, -4.0F, -5.0F, 10.0F, 6.0F, 10.0F),
                PartPose.offsetAndRotation(-12.0F, -14.0F, 0.0F, -30.0F * R, 0.0F, 0.0F));
        // Pivot 10 down the arm, at the lower end of the upper-arm box (-2 to 10); bent a further
        // -15°, half the left forearm's -30°, so the two arms rest differently.
        PartDefinition rightForearm = rightArm.addOrReplaceChild("right_forearm",
                CubeListBuilder.create().texOffs(0, 78)
                        .addBox(-4.0F, -0.5F, -4.0F, 8.0F, 11.5F, 8.0F),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, -15.0F * R, 0.0F, 0.0F));
        // Pivot 11 down, at the end of the forearm box (-0.5 to 11); kept only as the parent for
        // the club.
        PartDefinition rightHand = rightForearm.addOrReplaceChild("right_hand",
                CubeListBuilder.create().texOffs(64, 78)
                        .addBox(-4.5F, -0.5F, -4.5F, 9.0F, 6.5F, 9.0F),
                PartPose.offset(0.0F, 11.0F, 0.0F));
        // Maczuga w prawej dłoni, obrócona o 90°.
        rightHand.addOrReplaceChild("club",
                CubeListBuilder.create().texOffs(0, 114)
                        .addBox(-1.5F, 0.0F, -1.5F, 3.0F, 24.0F, 3.0F)
                        .texOffs(12, 114)
                        .addBox(-2.0F, 0.5F, -2.0F, 4.0F, 6.0F, 4.0F)
                        .texOffs(28, 114)
                        .addBox(-4.5F, 20.0F, -4.5F, 9.0F, 10.0F, 9.0F)
                        .texOffs(64, 114)
                        .addBox(-6.5F, 23.0F, -1.0F, 2.5F, 3.0F, 2.0F)
                        .texOffs(72, 114)
                        .addBox(4.0F, 23.0F, -1.0F, 2.5F, 3.0F, 2.0F)
                        .texOffs(80, 114)
                        .addBox(-1.0F, 23.0F, -6.5F, 2.0F, 3.0F, 2.5F)
                        .texOffs(88, 114)
                        .addBox(-1.0F, 23.0F, 4.0F, 2.0F, 3.0F, 2.5F)
                        .texOffs(96, 114)
                        .addBox(-1.5F, 29.5F, -1.5F, 3.0F, 4.5F, 3.0F),
                PartPose.offsetAndRotation(0.0F, 3.0F, 0.0F, -90.0F * R, 0.0F, 0.0F));

        // Mirror of the right arm at x=+12, without a club or hand variable.
        PartDefinition leftArm = body.addOrReplaceChild("left_arm",
                CubeListBuilder.create().mirror().texOffs(68, 58)
                        .addBox(-3.5F, -2.0F, -3.5F, 7.0F, 12.0F, 7.0F)
                        .texOffs(96, 58)
                        .addBox(-5.0F, -4.0F, -5.0F, 10.0F, 6.0F, 10.0F),
                PartPose.offsetAndRotation(12.0F, -14.0F, 0.0F, -30.0F * R, 0.0F, 0.0F));
        // Its PartDefinition is not stored, so the hand below finds it again by name.
        leftArm.addOrReplaceChild("left_forearm",
                CubeListBuilder.create().texOffs(32, 78).mirror()
                        .addBox(-4.0F, -0.5F, -4.0F, 8.0F, 11.5F, 8.0F),
                PartPose.offsetAndRotation(0.0F, 10.0F, 0.0F, -30.0F * R, 0.0F, 0.0F));
        // Relies on the name just added at the line above; renaming one without the other breaks
        // the hand.
        leftArm.getChild("left_forearm").addOrReplaceChild("left_hand",
                CubeListBuilder.create().texOffs(100, 78).mirror()
                        .addBox(-4.5F, -0.5F, -4.5F, 9.0F, 6.5F, 9.0F),
                PartPose.offset(0.0F, 11.0F, 0.0F));

        // Every texOffs above must fit inside this 256x256 size.
        return LayerDefinition.create(siatka, 256, 256);
    }

    /**
     * Order matters: procedural head and walk motion first, keyframe animations last, so keyframes
     * act on the walk-adjusted pose.
     */
    @Override
    public void setupAnim(TrollStan s) {
        // The += adjustments below build on whatever pose this call leaves.
        super.setupAnim(s);
        // Głowa podąża za kierunkiem patrzenia (z ograniczeniem kąta).
        head.yRot += Mth.clamp(s.yRot, -60.0f, 60.0f) * R;
        // Look angles arrive in degrees and are clamped before conversion: yaw to ±60 (a 90° turn
        // gives 60 * R ≈ 1.047 rad), pitch to ±40. The head also keeps its -POCHYLENIE from the
        // layer.
        head.xRot += Mth.clamp(s.xRot, -40.0f, 40.0f) * R;

        // Animacja chodu — nogi wahają się naprzemiennie,
        // goleń zgina się tylko przy wykroku do przodu.
        float krok = Mth.cos(s.walkAnimationPos * 0.6662F) * 1.0F * s.walkAnimationSpeed;
        // krok is cos(walkAnimationPos * 0.6662) times walkAnimationSpeed, so it is 0 when
        // standing. Legs get it with opposite signs: at speed 1 and pos 0, krok = 1, right leg +1
        // rad, left -1 rad.
        rightLeg.xRot += krok;
        leftLeg.xRot -= krok;
        // Each shin bends only in its half of the cycle: right while krok > 0, left while krok <
        // 0. For example, krok = 0.5 gives the right shin +0.4 and the left 0.
        rightShin.xRot += Math.max(0, krok) * 0.8F;
        leftShin.xRot += Math.max(0, -krok) * 0.8F;
        // Ramiona — prawe z maczugą wahają się słabiej
        rightArm.xRot -= krok * 0.15F;
        // The left arm swings with the right leg's sign at half amplitude; the club arm swings
        // against it at 0.15.
        leftArm.xRot += krok * 0.5F;
        // The left forearm bends only while krok > 0, by up to 0.3 * walkAnimationSpeed.
        leftForearm.xRot -= Math.max(0, krok) * 0.3F;

        // Lekkie kołysanie ciała podczas chodu.
        body.yRot += Mth.cos(s.walkAnimationPos * 0.6662F) * 0.08F * s.walkAnimationSpeed;
        // The roll uses half the leg frequency (0.3331 vs 0.6662), so the body leans to each side
        // once per two steps; the twist above matches the leg frequency.
        body.zRot += Mth.cos(s.walkAnimationPos * 0.3331F) * 0.05F * s.walkAnimationSpeed;

        // Each animation reads the state copied from the entity and the age in ticks; one whose
        // state has not been started adds nothing.
        bezczynnosc.apply(s.bezczynnosc, s.ageInTicks);
        cios.apply(s.cios, s.ageInTicks);
        zamach.apply(s.zamach, s.ageInTicks);
        wymioty.apply(s.wymioty, s.ageInTicks);
        padniecie.apply(s.padniecie, s.ageInTicks);
        ryk.apply(s.ryk, s.ageInTicks);
        wstawanie.apply(s.wstawanie, s.ageInTicks);
    }
}
